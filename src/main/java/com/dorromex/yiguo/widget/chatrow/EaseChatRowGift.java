/*
 * Fills the shared custom row of a gift from string attributes of the message. The icon becomes
 * the gift picture, and the text is one line with the name and price.
 */
package com.dorromex.yiguo.widget.chatrow;

import android.content.Context;
import android.widget.BaseAdapter;

import com.dorromex.yiguo.utils.XImage;
import com.hyphenate.chat.EMMessage;

/**
 * A gift in the chat: the gift's picture, name and price in coins (attributes img_url, gift_name,
 * gift_price), on the giver's side.
 */
public class EaseChatRowGift extends EaseChatRowCustom {
    public EaseChatRowGift(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onSetUpView() {
        // A missing attribute reads as an empty string rather than failing.
        XImage.loadImage(iconView, message.getStringAttribute("img_url", ""));
        contentView.setText("[礼物] " + message.getStringAttribute("gift_name", "")
                + "(" + message.getStringAttribute("gift_price", "") + "果币)");
    }
}
