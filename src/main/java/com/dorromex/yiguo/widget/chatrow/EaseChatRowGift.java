package com.dorromex.yiguo.widget.chatrow;

import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorromex.yiguo.R;
import com.dorromex.yiguo.utils.XImage;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;

/**
 * A gift in the chat: the gift's picture, name and price in coins (attributes img_url, gift_name,
 * gift_price), on the giver's side.
 */
public class EaseChatRowGift extends EaseChatRow {
    private ImageView iconView;
    private TextView contentView;

    public EaseChatRowGift(Context context, EMMessage message, int position, BaseAdapter adapter) {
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
        XImage.loadImage(iconView, message.getStringAttribute("img_url", ""));
        contentView.setText("[礼物] " + message.getStringAttribute("gift_name", "")
                + "(" + message.getStringAttribute("gift_price", "") + "果币)");
    }
}
