// Stand-in for EaseUI 3.x chat message list (the served ease-im-kit 3.9.2 moved or dropped this API).
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.hyphenate.easeui.widget.chatrow.EaseChatRowDefault;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;
import com.hyphenate.easeui.widget.presenter.EaseChatRowPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Built in code, a pull-to-load-more ListView over the conversation's loaded messages; a message gets the row of
 * the presenter the app's EaseCustomChatRowProvider gives, else the default row.
 */
public class EaseChatMessageList extends LinearLayout {
    public interface MessageListItemClickListener {
        /** True if the click was handled. */
        boolean onBubbleClick(EMMessage message);

        void onBubbleLongClick(EMMessage message, View bubble);

        void onUserAvatarClick(String username);

        void onUserAvatarLongClick(String username);
    }

    private final SwipeRefreshLayout swipeRefreshLayout;
    private final ListView listView;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private MessageAdapter adapter;
    private EMConversation conversation;
    private MessageListItemClickListener itemClickListener;

    /**
     * Only a Context constructor exists: EaseUI's message list also takes an AttributeSet and
     * inflates its own layout, so it can be declared in XML, while this stub can only be built in
     * code.
     */
    public EaseChatMessageList(Context context) {
        super(context);
        setOrientation(VERTICAL);
        swipeRefreshLayout = new SwipeRefreshLayout(context);
        listView = new ListView(context);
        listView.setDivider(null);
        listView.setSelector(android.R.color.transparent);
        listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
        listView.setBackgroundColor(Color.rgb(0xF2, 0xF2, 0xF2));
        swipeRefreshLayout.addView(listView, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(swipeRefreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Shows the conversation with toChatUsername; customChatRowProvider may be null. */
    public void init(String toChatUsername, int chatType, EaseCustomChatRowProvider customChatRowProvider) {
        conversation = toChatUsername == null ? null : EMClient.getInstance().chatManager()
                .getConversation(toChatUsername, EaseCommonUtils.getConversationType(chatType), true);
        adapter = new MessageAdapter(getContext(), customChatRowProvider);
        listView.setAdapter(adapter);
        refresh2();
    }

    public void setItemClickListener(MessageListItemClickListener listener) {
        itemClickListener = listener;
    }

    /** Reloads the messages and keeps the scroll position; may be called from any thread. */
    public void refresh() {
        runOnMain(() -> {
            if (adapter != null) {
                adapter.reload();
            }
        });
    }

    /** Reloads the messages and scrolls to the newest one; may be called from any thread. */
    public void refresh2() {
        runOnMain(() -> {
            if (adapter != null) {
                adapter.reload();
                if (adapter.getCount() > 0) {
                    listView.setSelection(adapter.getCount() - 1);
                }
            }
        });
    }

    /** Reloads the messages and scrolls to position (after older messages were loaded). */
    public void refreshSeekTo(final int position) {
        runOnMain(() -> {
            if (adapter != null) {
                adapter.reload();
                listView.setSelection(Math.max(0, Math.min(position, adapter.getCount() - 1)));
            }
        });
    }

    public EMMessage getItem(int position) {
        return adapter == null ? null : adapter.getItem(position);
    }

    public ListView getListView() {
        return listView;
    }

    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return swipeRefreshLayout;
    }

    private void runOnMain(Runnable action) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action.run();
        } else {
            mainHandler.post(action);
        }
    }

    private final class MessageAdapter extends BaseAdapter {
        private final Context context;
        private final EaseCustomChatRowProvider provider;
        private final int customTypeCount;
        private List<EMMessage> messages = new ArrayList<>();

        MessageAdapter(Context context, EaseCustomChatRowProvider provider) {
            this.context = context;
            this.provider = provider;
            this.customTypeCount = provider == null ? 0 : Math.max(0, provider.getCustomChatRowTypeCount());
        }

        void reload() {
            messages = conversation == null ? new ArrayList<>() : conversation.getAllMessages();
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public EMMessage getItem(int position) {
            return position >= 0 && position < messages.size() ? messages.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return 1 + customTypeCount;
        }

        /** 0 is the default row; custom types keep their own number. */
        @Override
        public int getItemViewType(int position) {
            if (provider == null) {
                return 0;
            }
            int type = provider.getCustomChatRowType(getItem(position));
            return type > 0 && type <= customTypeCount ? type : 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            EMMessage message = getItem(position);
            EaseChatRowPresenter presenter;
            if (convertView != null && convertView.getTag() instanceof EaseChatRowPresenter) {
                presenter = (EaseChatRowPresenter) convertView.getTag();
            } else {
                presenter = null;
                if (getItemViewType(position) > 0) {
                    presenter = provider.getCustomChatRow(message, position, this);
                }
                if (presenter == null) {
                    // Every message without a custom row gets this one default row, whereas EaseUI
                    // picks a text, image, voice, video, location or file presenter by the
                    // message's type.
                    presenter = new DefaultPresenter();
                }
                convertView = presenter.createChatRow(context, message, position, this);
                convertView.setTag(presenter);
            }
            presenter.setup(message, position, itemClickListener);
            return convertView;
        }
    }

    private static final class DefaultPresenter extends EaseChatRowPresenter {
        @Override
        protected EaseChatRow onCreateChatRow(Context cxt, EMMessage message, int position, BaseAdapter adapter) {
            return new EaseChatRowDefault(cxt, message, position, adapter);
        }
    }
}
