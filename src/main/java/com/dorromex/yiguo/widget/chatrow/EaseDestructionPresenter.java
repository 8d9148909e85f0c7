/*
 * Pairs EaseChatRowDestruction with a click handler: any bubble tap, sent or received, starts the
 * viewer screen for that message.
 */
package com.dorromex.yiguo.widget.chatrow;

import android.content.Context;
import android.content.Intent;
import android.widget.BaseAdapter;

import com.dorromex.yiguo.ui.activity.EaseLookDesImgActivity;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.hyphenate.easeui.widget.presenter.EaseChatRowPresenter;

/**
 * Builds the chat row of a burn-after-reading photo (a text with the attributes destruction and
 * img_url); a tap opens it in EaseLookDesImgActivity, where the receiver sees it once.
 */
public class EaseDestructionPresenter extends EaseChatRowPresenter {

    @Override
    protected EaseChatRow onCreateChatRow(Context cxt, EMMessage message, int position, BaseAdapter adapter) {
        return new EaseChatRowDestruction(cxt, message, position, adapter);
    }

    @Override
    public void onBubbleClick(EMMessage message) {
        // Only the message id goes along, under the extra mesId, so the viewer must find the
        // message and its attributes from that id itself.
        getContext().startActivity(new Intent(getContext(), EaseLookDesImgActivity.class).putExtra("mesId", message.getMsgId()));
    }
}
