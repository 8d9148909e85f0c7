/*
 * Fills a custom chat row for call-record messages.
 */
package com.dorromex.yiguo.widget;

import android.content.Context;
import android.widget.BaseAdapter;

import com.dorromex.yiguo.widget.chatrow.EaseChatRowCustom;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

/**
 * The record of a voice (or video) call in the chat: a phone icon and the record's text, on the
 * sender's side.
 */
public class ChatRowVoiceCall extends EaseChatRowCustom {
    public ChatRowVoiceCall(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onSetUpView() {
        // Records with is_video_call set to true get the video icon. All others get the phone
        // icon, including the ones VoiceCallActivity saves with only is_voice_call.
        iconView.setImageResource(message.getBooleanAttribute("is_video_call", false)
                ? android.R.drawable.presence_video_online : android.R.drawable.sym_action_call);
        // The cast requires a text body, which VoiceCallActivity's TXT records have.
        contentView.setText(((EMTextMessageBody) message.getBody()).getMessage());
    }
}
