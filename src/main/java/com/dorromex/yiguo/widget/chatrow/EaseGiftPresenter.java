/*
 * Every message routed here is drawn as an EaseChatRowGift. There is no click override, so a tap
 * on a gift gets whatever the base presenter does.
 */
package com.dorromex.yiguo.widget.chatrow;

import android.content.Context;
import android.widget.BaseAdapter;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.hyphenate.easeui.widget.presenter.EaseChatRowPresenter;

/**
 * Builds the chat row of a gift message (attribute is_gift_giving).
 */
public class EaseGiftPresenter extends EaseChatRowPresenter {

    @Override
    protected EaseChatRow onCreateChatRow(Context cxt, EMMessage message, int position, BaseAdapter adapter) {
        return new EaseChatRowGift(cxt, message, position, adapter);
    }
}
