// Stand-in for EaseUI 3.x chat row presenter (the served ease-im-kit 3.9.2 moved or dropped this API).
package com.hyphenate.easeui.widget.presenter;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.widget.EaseChatMessageList;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;

/**
 * Creates one row view of the message list and binds messages to it; a bubble click the chat fragment leaves
 * unhandled comes to onBubbleClick.
 */
public abstract class EaseChatRowPresenter {
    private EaseChatRow chatRow;
    private Context context;
    private BaseAdapter adapter;
    private EMMessage message;
    private int position;
    private EaseChatMessageList.MessageListItemClickListener listener;

    private final EaseChatMessageList.MessageListItemClickListener rowListener =
            new EaseChatMessageList.MessageListItemClickListener() {
                @Override
                public boolean onBubbleClick(EMMessage message) {
                    if (listener != null && listener.onBubbleClick(message)) {
                        return true;
                    }
                    EaseChatRowPresenter.this.onBubbleClick(message);
                    return true;
                }

                @Override
                public void onBubbleLongClick(EMMessage message, View bubble) {
                    if (listener != null) {
                        listener.onBubbleLongClick(message, bubble);
                    }
                }

                @Override
                public void onUserAvatarClick(String username) {
                    if (listener != null) {
                        listener.onUserAvatarClick(username);
                    }
                }

                @Override
                public void onUserAvatarLongClick(String username) {
                    if (listener != null) {
                        listener.onUserAvatarLongClick(username);
                    }
                }
            };

    /** Builds the row view (called once per recycled list row). */
    public EaseChatRow createChatRow(Context cxt, EMMessage message, int position, BaseAdapter adapter) {
        this.context = cxt;
        this.adapter = adapter;
        this.message = message;
        this.position = position;
        chatRow = onCreateChatRow(cxt, message, position, adapter);
        return chatRow;
    }

    /** Shows message in the row. */
    public void setup(EMMessage message, int position, EaseChatMessageList.MessageListItemClickListener listener) {
        this.message = message;
        this.position = position;
        this.listener = listener;
        chatRow.setUpView(message, position, rowListener);
    }

    protected abstract EaseChatRow onCreateChatRow(Context cxt, EMMessage message, int position, BaseAdapter adapter);

    /** The row's own reaction to a bubble click the fragment did not handle; nothing by default. */
    public void onBubbleClick(EMMessage message) {
    }

    public EaseChatRow getChatRow() {
        return chatRow;
    }

    protected Context getContext() {
        return context;
    }

    protected BaseAdapter getAdapter() {
        return adapter;
    }

    protected EMMessage getMessage() {
        return message;
    }

    protected int getPosition() {
        return position;
    }
}
