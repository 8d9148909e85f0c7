/*
 * Fills the shared custom row for a burn-after-reading message: a fixed icon, then a text picked
 * by the message's direction and, for the receiver, by the is_destruction attribute.
 */
package com.dorromex.yiguo.widget.chatrow;

import android.content.Context;
import android.widget.BaseAdapter;

import com.dorromex.yiguo.R;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

/**
 * A burn-after-reading photo (see EaseDestructionPresenter): the sender sees its text, the receiver
 * a prompt to tap it until it is seen, then that it is burned.
 */
public class EaseChatRowDestruction extends EaseChatRowCustom {
    public EaseChatRowDestruction(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onSetUpView() {
        iconView.setImageResource(R.mipmap.lt_icon_more1);
        if (message.direct() == EMMessage.Direct.SEND) {
            // The body is cast to a text body, so such a message must be sent as text.
            contentView.setText(((EMTextMessageBody) message.getBody()).getMessage());
        } else if (message.getBooleanAttribute("is_destruction", false)) {
            // A message without is_destruction counts as not yet seen, so the receiver gets the
            // tap prompt.
            contentView.setText("消息已焚毁");
        } else {
            contentView.setText("阅后即焚消息，点击查看");
        }
    }
}
