/*
 * Shows a notice message as a plain centred line in the chat list, through EaseChatRow's hooks.
 */
package com.dorromex.yiguo.widget;

import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorromex.yiguo.R;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;

/**
 * A local notice in the chat (a recalled message, a safety warning): its text centred, no avatar
 * or bubble.
 */
public class EaseChatRowRecall extends EaseChatRow {
    private TextView contentView;

    public EaseChatRowRecall(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onInflateView() {
        // Inflates ease_row_notice into this row itself, in place of the usual bubble layout.
        inflater.inflate(R.layout.ease_row_notice, this);
    }

    @Override
    protected void onFindViewById() {
        contentView = findViewById(R.id.tv_chatcontent);
    }

    @Override
    protected void onSetUpView() {
        // contentView is set in onFindViewById, which must run before this; the message must carry
        // a text body, or the cast fails.
        contentView.setText(((EMTextMessageBody) message.getBody()).getMessage());
    }
}
