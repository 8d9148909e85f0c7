// Stand-in for the Hyphenate (Easemob) chat SDK 3.x conversation (the SDK needs native libraries and a chat server that can't be had).
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

/**
 * The messages with one peer, oldest first, of which the newest page is "loaded" and older ones come with
 * loadMoreMsgFromDB.
 */
public class EMConversation {
    public enum EMConversationType { Chat, GroupChat, ChatRoom }

    static final int PAGE_SIZE = 20;

    private final String id;
    private final EMConversationType type;
    private final EMChatManager manager;
    private final List<EMMessage> messages = new ArrayList<>();
    /** Index of the first message that getAllMessages returns. */
    private int loadedFrom;
    /** Set by deleteConversation(id, false): not listed, messages kept. */
    boolean hidden;

    EMConversation(String id, EMConversationType type, EMChatManager manager) {
        this.id = id;
        this.type = type == null ? EMConversationType.Chat : type;
        this.manager = manager;
    }

    public String conversationId() {
        return id;
    }

    public EMConversationType getType() {
        return type;
    }

    public boolean isGroup() {
        return type != EMConversationType.Chat;
    }

    /** The loaded messages, oldest first (a copy). */
    public synchronized List<EMMessage> getAllMessages() {
        return new ArrayList<>(messages.subList(loadedFrom, messages.size()));
    }

    public synchronized EMMessage getLastMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    public EMMessage getMessage(String messageId, boolean markAsRead) {
        EMMessage message;
        synchronized (this) {
            int i = indexOf(messageId);
            message = i < 0 ? null : messages.get(i);
        }
        if (message != null && markAsRead && message.isUnread()) {
            message.setUnread(false);
            manager.persist();
        }
        return message;
    }

    public synchronized int getUnreadMsgCount() {
        int count = 0;
        for (EMMessage m : messages) {
            if (m.isUnread()) {
                count++;
            }
        }
        return count;
    }

    public void markAllMessagesAsRead() {
        boolean changed = false;
        synchronized (this) {
            for (EMMessage m : messages) {
                if (m.isUnread()) {
                    m.setUnread(false);
                    changed = true;
                }
            }
        }
        if (changed) {
            manager.persist();
        }
    }

    /**
     * Loads up to pageSize messages older than startMsgId (or the newest ones when it is null or
     * unknown) into the loaded range and returns them, oldest first; empty when there are no more.
     */
    public synchronized List<EMMessage> loadMoreMsgFromDB(String startMsgId, int pageSize) {
        int end = startMsgId == null ? -1 : indexOf(startMsgId);
        if (end < 0) {
            end = loadedFrom;
        }
        int start = Math.max(0, end - Math.max(pageSize, 0));
        List<EMMessage> page = new ArrayList<>(messages.subList(start, end));
        loadedFrom = Math.min(loadedFrom, start);
        return page;
    }

    public void removeMessage(String messageId) {
        synchronized (this) {
            int i = indexOf(messageId);
            if (i < 0) {
                return;
            }
            messages.remove(i);
            if (i < loadedFrom) {
                loadedFrom--;
            }
        }
        manager.persist();
    }

    public void clearAllMessages() {
        synchronized (this) {
            messages.clear();
            loadedFrom = 0;
        }
        manager.persist();
    }

    /** Adds the message in time order, or replaces the stored one with the same id. */
    synchronized void insert(EMMessage message) {
        int old = indexOf(message.getMsgId());
        if (old >= 0) {
            messages.set(old, message);
            return;
        }
        int i = messages.size();
        while (i > 0 && messages.get(i - 1).getMsgTime() > message.getMsgTime()) {
            i--;
        }
        messages.add(i, message);
        if (i < loadedFrom) {
            loadedFrom++;
        }
    }

    /** Used when reading the saved store: only the newest page counts as loaded. */
    synchronized void restore(List<EMMessage> saved) {
        messages.clear();
        messages.addAll(saved);
        loadedFrom = Math.max(0, messages.size() - PAGE_SIZE);
    }

    synchronized List<EMMessage> snapshot() {
        return new ArrayList<>(messages);
    }

    private int indexOf(String messageId) {
        if (messageId == null) {
            return -1;
        }
        for (int i = messages.size() - 1; i >= 0; i--) {
            if (messageId.equals(messages.get(i).getMsgId())) {
                return i;
            }
        }
        return -1;
    }
}
