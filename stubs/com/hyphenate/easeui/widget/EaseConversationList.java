// Stand-in for EaseUI 3.x conversation list view (the served ease-im-kit 3.9.2 moved or dropped this API).
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMFileMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.utils.EaseUserUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * A ListView built in code whose rows show the peer's avatar and name, the last message, its time and the unread
 * count.
 */
public class EaseConversationList extends ListView {
    private List<EMConversation> conversations = new ArrayList<>();
    private final ConversationAdapter adapter = new ConversationAdapter();

    /**
     * Only a Context constructor exists: EaseUI's conversation list also takes an AttributeSet and
     * reads its styled attributes, so this stub cannot be declared in a layout file.
     */
    public EaseConversationList(Context context) {
        super(context);
        setBackgroundColor(Color.WHITE);
    }

    /** Shows list (the caller keeps it up to date and calls refresh). */
    public void init(List<EMConversation> list) {
        conversations = list;
        setAdapter(adapter);
    }

    public EMConversation getItem(int position) {
        return position >= 0 && position < conversations.size() ? conversations.get(position) : null;
    }

    public void refresh() {
        adapter.notifyDataSetChanged();
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private static String digest(EMMessage message) {
        if (message == null) {
            return "";
        }
        switch (message.getType()) {
            case TXT:
                return message.getBody() instanceof EMTextMessageBody
                        ? ((EMTextMessageBody) message.getBody()).getMessage() : "";
            case IMAGE:
                return "[图片]";
            case VOICE:
                return "[语音]";
            case VIDEO:
                return "[视频]";
            case LOCATION:
                return "[位置]";
            case FILE:
                return "[文件] " + (message.getBody() instanceof EMFileMessageBody
                        ? ((EMFileMessageBody) message.getBody()).getFileName() : "");
            default:
                return "";
        }
    }

    private static String time(long millis) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(millis);
        boolean today = now.get(Calendar.YEAR) == then.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR);
        return new SimpleDateFormat(today ? "HH:mm" : "MM-dd", Locale.getDefault()).format(new Date(millis));
    }

    private static final class Holder {
        ImageView avatar;
        TextView name;
        TextView message;
        TextView time;
        TextView unread;
    }

    private final class ConversationAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return conversations.size();
        }

        @Override
        public EMConversation getItem(int position) {
            return EaseConversationList.this.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            if (convertView == null) {
                holder = new Holder();
                convertView = buildRow(holder);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            EMConversation conversation = getItem(position);
            String id = conversation.conversationId();
            // Group conversations get no lookup here, so their row shows the conversation id as
            // the name and a grey circle as the avatar; EaseUI shows the group's name and a group
            // icon.
            EaseUser user = conversation.isGroup() ? null : EaseUserUtils.getUserInfo(id);
            holder.name.setText(user != null ? user.getNickname() : id);
            GradientDrawable placeholder = new GradientDrawable();
            placeholder.setShape(GradientDrawable.OVAL);
            placeholder.setColor(Color.LTGRAY);
            String avatar = user == null ? null : user.getAvatar();
            if (TextUtils.isEmpty(avatar)) {
                holder.avatar.setImageDrawable(placeholder);
            } else {
                Glide.with(getContext()).load(avatar)
                        .apply(RequestOptions.circleCropTransform().placeholder(placeholder).error(placeholder))
                        .into(holder.avatar);
            }
            EMMessage last = conversation.getLastMessage();
            holder.message.setText(digest(last));
            holder.time.setText(last == null ? "" : time(last.getMsgTime()));
            int unread = conversation.getUnreadMsgCount();
            holder.unread.setText(unread > 99 ? "99+" : String.valueOf(unread));
            holder.unread.setVisibility(unread > 0 ? VISIBLE : GONE);
            return convertView;
        }

        private View buildRow(Holder holder) {
            Context context = getContext();
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(dp(12), dp(10), dp(12), dp(10));

            holder.avatar = new ImageView(context);
            holder.avatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
            row.addView(holder.avatar, new LinearLayout.LayoutParams(dp(48), dp(48)));

            LinearLayout middle = new LinearLayout(context);
            middle.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams middleParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
            middleParams.setMargins(dp(10), 0, dp(10), 0);
            row.addView(middle, middleParams);
            holder.name = text(context, 16, Color.rgb(0x33, 0x33, 0x33));
            middle.addView(holder.name);
            holder.message = text(context, 14, Color.GRAY);
            middle.addView(holder.message);

            LinearLayout right = new LinearLayout(context);
            right.setOrientation(LinearLayout.VERTICAL);
            right.setGravity(Gravity.END);
            row.addView(right, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            holder.time = text(context, 12, Color.GRAY);
            right.addView(holder.time);
            holder.unread = text(context, 11, Color.WHITE);
            holder.unread.setGravity(Gravity.CENTER);
            holder.unread.setMinWidth(dp(18));
            holder.unread.setPadding(dp(4), 0, dp(4), 0);
            GradientDrawable badge = new GradientDrawable();
            badge.setColor(Color.RED);
            badge.setCornerRadius(dp(9));
            holder.unread.setBackground(badge);
            LinearLayout.LayoutParams badgeParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(18));
            badgeParams.topMargin = dp(4);
            right.addView(holder.unread, badgeParams);
            return row;
        }

        private TextView text(Context context, int sp, int color) {
            TextView view = new TextView(context);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
            view.setTextColor(color);
            view.setSingleLine(true);
            view.setEllipsize(TextUtils.TruncateAt.END);
            return view;
        }
    }
}
