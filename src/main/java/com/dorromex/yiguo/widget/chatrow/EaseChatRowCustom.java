/*
 * Subclasses only fill the views in onSetUpView. This base picks the received or sent layout by
 * the message's direction and looks up the icon and text views in it.
 */
package com.dorromex.yiguo.widget.chatrow;

import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorromex.yiguo.R;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;

/** The app's custom chat rows (gift, burn-after-reading, call record): an icon and a text on the message's side. */
public abstract class EaseChatRowCustom extends EaseChatRow {
    protected ImageView iconView;
    protected TextView contentView;

    public EaseChatRowCustom(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onInflateView() {
        // The layout is inflated into this row itself, so both layouts need iv_row_icon and
        // tv_chatcontent for onFindViewById to find them.
        inflater.inflate(message.direct() == EMMessage.Direct.RECEIVE
                ? R.layout.ease_row_received_custom : R.layout.ease_row_sent_custom, this);
    }

    @Override
    protected void onFindViewById() {
        iconView = findViewById(R.id.iv_row_icon);
        contentView = findViewById(R.id.tv_chatcontent);
    }
}
