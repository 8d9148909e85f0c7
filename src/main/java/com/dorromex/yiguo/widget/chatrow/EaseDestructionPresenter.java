package com.dorromex.yiguo.widget.chatrow;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.BaseAdapter;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.hyphenate.easeui.widget.presenter.EaseChatRowPresenter;

/**
 * Builds the chat row of a burn-after-reading text (attribute destruction). The receiver can read
 * it once: a tap shows the text and marks the message is_destruction, after which it shows as burned.
 */
public class EaseDestructionPresenter extends EaseChatRowPresenter {

    @Override
    protected EaseChatRow onCreateChatRow(Context cxt, EMMessage message, int position, BaseAdapter adapter) {
        return new EaseChatRowDestruction(cxt, message, position, adapter);
    }

    @Override
    public void onBubbleClick(EMMessage message) {
        if (message.direct() != EMMessage.Direct.RECEIVE || message.getBooleanAttribute("is_destruction", false)) {
            return;
        }
        message.setAttribute("is_destruction", true);
        EMClient.getInstance().chatManager().updateMessage(message);
        getAdapter().notifyDataSetChanged();
        new AlertDialog.Builder(getContext())
                .setMessage(((EMTextMessageBody) message.getBody()).getMessage())
                .setPositiveButton("关闭", null)
                .show();
    }
}
