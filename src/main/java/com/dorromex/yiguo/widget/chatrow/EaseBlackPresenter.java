/*
 * The only override returns an EaseChatRowRecall for every message handed to this presenter, sent
 * or received, so such messages take that row's look; clicks and all other behaviour stay the base
 * presenter's.
 */
package com.dorromex.yiguo.widget.chatrow;

import android.content.Context;
import android.widget.BaseAdapter;

import com.dorromex.yiguo.widget.EaseChatRowRecall;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.hyphenate.easeui.widget.presenter.EaseChatRowPresenter;

/**
 * Builds the row of a safety notice saved in the chat (attribute is_black): a centred notice, as
 * for a recall.
 */
public class EaseBlackPresenter extends EaseChatRowPresenter {

    @Override
    protected EaseChatRow onCreateChatRow(Context cxt, EMMessage message, int position, BaseAdapter adapter) {
        return new EaseChatRowRecall(cxt, message, position, adapter);
    }
}
