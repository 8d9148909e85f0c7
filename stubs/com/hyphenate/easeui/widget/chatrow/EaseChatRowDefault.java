// Stand-in for EaseUI 3.x built-in chat rows (the served ease-im-kit 3.9.2 moved or dropped this API).
package com.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.hyphenate.chat.EMFileMessageBody;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.EMVideoMessageBody;
import com.hyphenate.chat.EMVoiceMessageBody;

import java.io.File;

/**
 * The row used when the app gives no presenter for a message: avatar, a bubble with the text or the picture (or a
 * label for other kinds), status.
 */
public class EaseChatRowDefault extends EaseChatRow {
    /**
     * Builds the whole row in code in onInflateView: a time line, a nickname, and a horizontal
     * line holding the avatar, the bubble and a status box with a spinner and an alert icon.
     * onSetUpView fills it for each message. It empties the line and re-adds the children in
     * direction order, so sent rows end-align status, bubble and avatar, and received rows start
     * with the avatar. Text shows its body. Images without the destruction flag, and video
     * thumbnails, load through Glide at up to 150 dp when the file exists and the activity is
     * alive. Other kinds get fixed labels, and an image with no file falls back to a placeholder
     * label.
     */
    private LinearLayout line;
    private LinearLayout bubble;
    private TextView textView;
    private ImageView imageView;
    private LinearLayout statusBox;

    public EaseChatRowDefault(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onInflateView() {
        int pad = dp(8);
        setPadding(pad, pad / 2, pad, pad / 2);

        TextView time = new TextView(context);
        time.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        time.setTextColor(Color.GRAY);
        time.setGravity(Gravity.CENTER);
        time.setPadding(0, pad / 2, 0, pad / 2);
        addView(time, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        timeStampView = time;

        TextView nick = new TextView(context);
        nick.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        nick.setTextColor(Color.GRAY);
        nick.setPadding(dp(48), 0, 0, 0);
        addView(nick, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        usernickView = nick;

        line = new LinearLayout(context);
        line.setOrientation(HORIZONTAL);
        addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        userAvatarView = new ImageView(context);
        userAvatarView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        bubble = new LinearLayout(context);
        bubble.setOrientation(VERTICAL);
        bubble.setPadding(dp(10), dp(8), dp(10), dp(8));
        textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        textView.setTextColor(Color.rgb(0x33, 0x33, 0x33));
        bubble.addView(textView);
        imageView = new ImageView(context);
        imageView.setAdjustViewBounds(true);
        imageView.setMaxWidth(dp(150));
        imageView.setMaxHeight(dp(150));
        bubble.addView(imageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        bubbleLayout = bubble;

        statusBox = new LinearLayout(context);
        statusBox.setGravity(Gravity.CENTER_VERTICAL);
        progressBar = new ProgressBar(context);
        statusBox.addView(progressBar, new LayoutParams(dp(18), dp(18)));
        statusView = new ImageView(context);
        statusView.setImageResource(android.R.drawable.ic_dialog_alert);
        statusBox.addView(statusView, new LayoutParams(dp(18), dp(18)));
    }

    @Override
    protected void onFindViewById() {
    }

    @Override
    protected void onSetUpView() {
        boolean send = message.direct() == EMMessage.Direct.SEND;
        line.removeAllViews();
        line.setGravity(send ? Gravity.END : Gravity.START);
        LayoutParams avatarParams = new LayoutParams(dp(40), dp(40));
        LayoutParams bubbleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        bubbleParams.setMargins(dp(8), 0, dp(8), 0);
        if (send) {
            line.addView(statusBox, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            line.addView(bubble, bubbleParams);
            line.addView(userAvatarView, avatarParams);
        } else {
            line.addView(userAvatarView, avatarParams);
            line.addView(bubble, bubbleParams);
        }
        textView.setMaxWidth(getResources().getDisplayMetrics().widthPixels - dp(140));

        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(dp(6));
        background.setColor(send ? Color.rgb(0xCD, 0xE7, 0xFF) : Color.WHITE);
        bubble.setBackground(background);

        String imagePath = null;
        String label;
        switch (message.getType()) {
            case TXT:
                label = message.getBody() instanceof EMTextMessageBody
                        ? ((EMTextMessageBody) message.getBody()).getMessage() : "";
                break;
            case IMAGE:
                if (message.getBooleanAttribute("destruction", false)) {
                    label = "[阅后即焚照片]";
                } else {
                    label = null;
                    imagePath = message.getBody() instanceof EMImageMessageBody
                            ? ((EMImageMessageBody) message.getBody()).getLocalUrl() : null;
                }
                break;
            case VOICE:
                label = "[语音] " + (message.getBody() instanceof EMVoiceMessageBody
                        ? ((EMVoiceMessageBody) message.getBody()).getLength() + "\"" : "");
                break;
            case VIDEO:
                label = "[视频]";
                if (message.getBody() instanceof EMVideoMessageBody) {
                    imagePath = ((EMVideoMessageBody) message.getBody()).getLocalThumb();
                }
                break;
            case FILE:
                label = "[文件] " + (message.getBody() instanceof EMFileMessageBody
                        ? ((EMFileMessageBody) message.getBody()).getFileName() : "");
                break;
            case LOCATION:
                label = "[位置]";
                break;
            default:
                label = "[消息]";
                break;
        }
        textView.setText(label);
        textView.setVisibility(label == null ? GONE : VISIBLE);
        if (imagePath != null && new File(imagePath).isFile() && (activity == null || !activity.isDestroyed())) {
            imageView.setVisibility(VISIBLE);
            Glide.with(context).load(new File(imagePath))
                    .apply(new RequestOptions().override(dp(150), dp(150)).fitCenter())
                    .into(imageView);
        } else {
            imageView.setImageDrawable(null);
            imageView.setVisibility(GONE);
            if (label == null) {
                textView.setText("[图片]");
                textView.setVisibility(VISIBLE);
            }
        }
        statusBox.setVisibility(send ? View.VISIBLE : View.GONE);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
