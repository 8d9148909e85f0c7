package com.dorromex.yiguo.widget;

import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorromex.yiguo.R;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;

/**
 * The record of a voice (or video) call in the chat: a phone icon and the record's text, on the
 * sender's side.
 */
public class ChatRowVoiceCall extends EaseChatRow {
    private ImageView iconView;
    private TextView contentView;

    public ChatRowVoiceCall(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onInflateView() {
        inflater.inflate(message.direct() == EMMessage.Direct.RECEIVE
                ? R.layout.ease_row_received_custom : R.layout.ease_row_sent_custom, this);
    }

    @Override
    protected void onFindViewById() {
        iconView = findViewById(R.id.iv_row_icon);
        contentView = findViewById(R.id.tv_chatcontent);
    }

    @Override
    protected void onSetUpView() {
        iconView.setImageResource(message.getBooleanAttribute("is_video_call", false)
                ? android.R.drawable.presence_video_online : android.R.drawable.sym_action_call);
        contentView.setText(((EMTextMessageBody) message.getBody()).getMessage());
    }
}
