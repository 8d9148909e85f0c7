/*
 * Shows a one-sided call screen and writes the call's outcome into the chat history when the
 * screen closes. onCreate reads the peer and the direction from the intent, shows the peer's
 * nickname and avatar when EaseUserUtils knows them, and sets the state and button texts by
 * direction. Every way of closing goes through finish, which saves one record: "已拒绝" for an
 * incoming call and "已取消" for an outgoing one.
 */
package com.dorromex.yiguo.ui.easeui;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorromex.yiguo.R;
import com.dorromex.yiguo.utils.XImage;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.ui.EaseBaseActivity;
import com.hyphenate.easeui.utils.EaseUserUtils;

/**
 * A voice call with "username" (extra "isComingCall": the peer is calling). The call service can't
 * be had here, so a call never connects: it rings until it is hung up, and then leaves its record
 * (attribute is_voice_call) in the chat.
 */
public class VoiceCallActivity extends EaseBaseActivity {
    private String username;
    private boolean isComingCall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_call);
        username = getIntent().getStringExtra("username");
        isComingCall = getIntent().getBooleanExtra("isComingCall", false);
        EaseUser user = EaseUserUtils.getUserInfo(username);
        ((TextView) findViewById(R.id.tv_nick)).setText(user != null ? user.getNickname() : username);
        if (user != null && user.getAvatar() != null) {
            XImage.loadImage((ImageView) findViewById(R.id.iv_avatar), user.getAvatar());
        }
        ((TextView) findViewById(R.id.tv_call_state)).setText(isComingCall ? "邀请你进行语音通话" : "正在等待对方接受邀请...");
        TextView hangup = findViewById(R.id.btn_hangup_call);
        hangup.setText(isComingCall ? "拒绝" : "挂断");
        hangup.setOnClickListener(v -> finish());
    }

    @Override
    public void finish() {
        // The isFinishing guard stops a second finish call, such as a double tap on the button,
        // from saving a second record.
        if (!isFinishing()) {
            saveCallRecord(isComingCall ? "已拒绝" : "已取消");
        }
        super.finish();
    }

    private void saveCallRecord(String text) {
        EMMessage record = EMMessage.createSendMessage(EMMessage.Type.TXT);
        // An incoming record is turned around so that it reads as sent by the peer to the current
        // user; an outgoing one keeps the sending side and only needs its receiver.
        if (isComingCall) {
            record.setDirection(EMMessage.Direct.RECEIVE);
            record.setFrom(username);
            record.setTo(EMClient.getInstance().getCurrentUser());
        } else {
            record.setTo(username);
        }
        record.addBody(new EMTextMessageBody(text));
        record.setAttribute("is_voice_call", true);
        // The record is marked SUCCESS, as a delivered message, and is saved through the chat
        // manager rather than sent to the peer.
        record.setStatus(EMMessage.Status.SUCCESS);
        EMClient.getInstance().chatManager().saveMessage(record);
    }
}
