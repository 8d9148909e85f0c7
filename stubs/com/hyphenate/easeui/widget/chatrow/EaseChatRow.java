// Stand-in for EaseUI 3.x chat row (the served ease-im-kit 3.9.2 moved or dropped this API).
package com.hyphenate.easeui.widget.chatrow;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.hyphenate.easeui.widget.EaseChatMessageList;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * One message in the chat list. A subclass builds or inflates its content into this layout in onInflateView (views
 * with the ids timestamp, iv_userhead, bubble, tv_userid, progress_bar and msg_status, if present, are found and
 * filled by this class), finds its own views in onFindViewById and fills them from the field message in
 * onSetUpView. Clicks on bubble and avatar go to the message list's listener.
 */
public abstract class EaseChatRow extends LinearLayout {
    /** Messages further apart than this get a time stamp. */
    private static final long TIMESTAMP_GAP = 5 * 60 * 1000L;

    protected final LayoutInflater inflater;
    protected final Context context;
    /** The hosting activity, or null when the context is not one. */
    protected final Activity activity;
    protected final BaseAdapter adapter;
    protected EMMessage message;
    protected int position;
    protected EaseChatMessageList.MessageListItemClickListener itemClickListener;

    protected TextView timeStampView;
    protected ImageView userAvatarView;
    protected View bubbleLayout;
    protected TextView usernickView;
    protected ProgressBar progressBar;
    protected ImageView statusView;

    private boolean built;

    public EaseChatRow(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context);
        setOrientation(VERTICAL);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.activity = findActivity(context);
        this.message = message;
        this.position = position;
        this.adapter = adapter;
    }

    /** Builds or inflates the row content into this layout (e.g. inflater.inflate(layout, this)). */
    protected abstract void onInflateView();

    /** Finds the subclass's own views. */
    protected abstract void onFindViewById();

    /** Fills the subclass's views from message. */
    protected abstract void onSetUpView();

    /** Binds message at position; the views are built on the first call. */
    public void setUpView(EMMessage message, int position, EaseChatMessageList.MessageListItemClickListener itemClickListener) {
        this.message = message;
        this.position = position;
        this.itemClickListener = itemClickListener;
        // The views are built on the first bind, whereas EaseUI's row inflates and finds them in
        // its constructor, so here a subclass's views stay null until setUpView has run once.
        if (!built) {
            built = true;
            onInflateView();
            findCommonViews();
            onFindViewById();
        }
        setUpBaseView();
        onSetUpView();
        setClickListeners();
    }

    private void findCommonViews() {
        if (timeStampView == null) {
            timeStampView = findByName("timestamp", TextView.class);
        }
        if (userAvatarView == null) {
            userAvatarView = findByName("iv_userhead", ImageView.class);
        }
        if (bubbleLayout == null) {
            bubbleLayout = findByName("bubble", View.class);
        }
        if (usernickView == null) {
            usernickView = findByName("tv_userid", TextView.class);
        }
        if (progressBar == null) {
            progressBar = findByName("progress_bar", ProgressBar.class);
        }
        if (statusView == null) {
            statusView = findByName("msg_status", ImageView.class);
        }
    }

    private <T extends View> T findByName(String idName, Class<T> type) {
        int id = getResources().getIdentifier(idName, "id", getContext().getPackageName());
        View view = id == 0 ? null : findViewById(id);
        return type.isInstance(view) ? type.cast(view) : null;
    }

    private void setUpBaseView() {
        if (timeStampView != null) {
            Object previous = position > 0 ? adapter.getItem(position - 1) : null;
            if (previous instanceof EMMessage
                    && message.getMsgTime() - ((EMMessage) previous).getMsgTime() < TIMESTAMP_GAP) {
                timeStampView.setVisibility(GONE);
            } else {
                timeStampView.setText(formatTime(message.getMsgTime()));
                timeStampView.setVisibility(VISIBLE);
            }
        }
        EaseUser user = EaseUserUtils.getUserInfo(message.getFrom());
        if (userAvatarView != null) {
            loadAvatar(userAvatarView, user == null ? null : user.getAvatar());
        }
        if (usernickView != null) {
            usernickView.setText(user != null ? user.getNickname() : message.getFrom());
            boolean group = message.getChatType() != EMMessage.ChatType.Chat;
            usernickView.setVisibility(group && message.direct() == EMMessage.Direct.RECEIVE ? VISIBLE : GONE);
        }
        boolean sending = message.direct() == EMMessage.Direct.SEND && message.getStatus() == EMMessage.Status.INPROGRESS;
        if (progressBar != null) {
            progressBar.setVisibility(sending ? VISIBLE : GONE);
        }
        if (statusView != null) {
            statusView.setVisibility(message.getStatus() == EMMessage.Status.FAIL ? VISIBLE : GONE);
        }
    }

    private void setClickListeners() {
        if (bubbleLayout != null) {
            bubbleLayout.setOnClickListener(v -> {
                if (itemClickListener != null) {
                    // The listener's boolean result is dropped: in EaseUI a false result falls
                    // back to the row's own bubble action, which this stub never has.
                    itemClickListener.onBubbleClick(message);
                }
            });
            bubbleLayout.setOnLongClickListener(v -> {
                if (itemClickListener != null) {
                    itemClickListener.onBubbleLongClick(message, v);
                }
                return true;
            });
        }
        if (userAvatarView != null) {
            userAvatarView.setOnClickListener(v -> {
                if (itemClickListener != null) {
                    itemClickListener.onUserAvatarClick(message.getFrom());
                }
            });
            userAvatarView.setOnLongClickListener(v -> {
                if (itemClickListener != null) {
                    itemClickListener.onUserAvatarLongClick(message.getFrom());
                }
                return true;
            });
        }
    }

    /** Loads an avatar URL (round) into view, or a grey circle when there is none. */
    protected void loadAvatar(ImageView view, String url) {
        GradientDrawable placeholder = new GradientDrawable();
        placeholder.setShape(GradientDrawable.OVAL);
        placeholder.setColor(Color.LTGRAY);
        if (url == null || url.isEmpty() || (activity != null && activity.isDestroyed())) {
            view.setImageDrawable(placeholder);
            return;
        }
        Glide.with(context).load(url)
                .apply(RequestOptions.circleCropTransform().placeholder(placeholder).error(placeholder))
                .into(view);
    }

    private static String formatTime(long time) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        String pattern;
        if (now.get(Calendar.YEAR) != then.get(Calendar.YEAR)) {
            pattern = "yyyy-MM-dd HH:mm";
        } else if (now.get(Calendar.DAY_OF_YEAR) != then.get(Calendar.DAY_OF_YEAR)) {
            pattern = "MM-dd HH:mm";
        } else {
            pattern = "HH:mm";
        }
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
