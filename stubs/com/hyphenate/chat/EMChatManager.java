// Stand-in for the Hyphenate (Easemob) chat SDK 3.x chat manager (the SDK needs native libraries and a chat server that can't be had).
package com.hyphenate.chat;

import android.content.Context;

import com.hyphenate.EMCallBack;
import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.util.EMLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the signed-in user's conversations in memory and in files/hyphenate/{user}/messages.json; "sending" stores
 * the message as sent, and nothing is delivered to another device.
 */
public class EMChatManager {
    private static final String TAG = "EMChatManager";
    private static final int ERROR_MESSAGE_INVALID = 500;
    private static final int ERROR_ATTACHMENT_MISSING = 400;

    private final EMClient client;
    private final Map<String, EMConversation> conversations = new LinkedHashMap<>();
    /** Whose store is in memory; reloaded when the signed-in user changes. */
    private String loadedUser;
    private final Object fileLock = new Object();

    EMChatManager(EMClient client) {
        this.client = client;
    }

    /** Stores the message as sent by the current user and reports SUCCESS to its status callback (CMD messages are not stored). */
    public void sendMessage(EMMessage message) {
        EMCallBack callback = message.getMessageStatusCallback();
        String user = client.getCurrentUser();
        if (user == null) {
            message.setStatus(EMMessage.Status.FAIL);
            if (callback != null) {
                callback.onError(EMClient.ERROR_USER_NOT_LOGIN, "User is not logged in");
            }
            return;
        }
        if (message.getFrom() == null) {
            message.setFrom(user);
        }
        message.setDirection(EMMessage.Direct.SEND);
        message.setUnread(false);
        message.setStatus(EMMessage.Status.INPROGRESS);
        if (message.getType() != EMMessage.Type.CMD) {
            EMConversation conversation = conversationFor(message);
            if (conversation == null) {
                message.setStatus(EMMessage.Status.FAIL);
                if (callback != null) {
                    callback.onError(ERROR_MESSAGE_INVALID, "The message has no receiver");
                }
                return;
            }
            conversation.insert(message);
        }
        message.setStatus(EMMessage.Status.SUCCESS);
        persist();
        // The callback runs on the caller's thread before sendMessage returns, whereas the SDK
        // sends in the background and calls back from its own thread.
        if (callback != null) {
            callback.onProgress(100, "");
            callback.onSuccess();
        }
    }

    /** Stores the message as it is (a local notice, for example). */
    public void saveMessage(EMMessage message) {
        if (client.getCurrentUser() == null) {
            EMLog.w(TAG, "saveMessage: nobody is signed in");
            return;
        }
        if (message.getFrom() == null && message.direct() == EMMessage.Direct.SEND) {
            message.setFrom(client.getCurrentUser());
        }
        EMConversation conversation = conversationFor(message);
        if (conversation == null) {
            EMLog.w(TAG, "saveMessage: the message has no conversation: " + message);
            return;
        }
        conversation.insert(message);
        persist();
    }

    /** Saves the changes made to a stored message; false if it is not stored. */
    public boolean updateMessage(EMMessage message) {
        EMConversation conversation = findConversationOf(message.getMsgId());
        if (conversation == null) {
            return false;
        }
        conversation.insert(message);
        persist();
        return true;
    }

    public EMMessage getMessage(String messageId) {
        for (EMConversation c : allConversations()) {
            EMMessage m = c.getMessage(messageId, false);
            if (m != null) {
                return m;
            }
        }
        return null;
    }

    /** Removes a message the current user sent; the caller saves any notice in its place. */
    public void recallMessage(EMMessage message) throws HyphenateException {
        if (client.getCurrentUser() == null) {
            throw new HyphenateException(EMClient.ERROR_USER_NOT_LOGIN, "User is not logged in");
        }
        if (message == null || message.direct() != EMMessage.Direct.SEND) {
            throw new HyphenateException(ERROR_MESSAGE_INVALID, "Only a sent message can be recalled");
        }
        EMConversation conversation = findConversationOf(message.getMsgId());
        if (conversation == null) {
            throw new HyphenateException(ERROR_MESSAGE_INVALID, "The message is not stored");
        }
        // Only the local copy is removed; the SDK also has the server withdraw the message from
        // the receiver's side.
        conversation.removeMessage(message.getMsgId());
    }

    /** The conversation with this id, or null if there is none. */
    public EMConversation getConversation(String id) {
        return getConversation(id, null, false);
    }

    public synchronized EMConversation getConversation(String id, EMConversation.EMConversationType type,
                                                       boolean createIfNotExists) {
        ensureLoaded();
        EMConversation conversation = conversations.get(id);
        if (conversation != null) {
            if (conversation.hidden && !createIfNotExists) {
                return null;
            }
            conversation.hidden = false;
            return conversation;
        }
        if (!createIfNotExists || id == null || loadedUser == null) {
            return null;
        }
        conversation = new EMConversation(id, type, this);
        conversations.put(id, conversation);
        return conversation;
    }

    public synchronized Map<String, EMConversation> getAllConversations() {
        ensureLoaded();
        Map<String, EMConversation> result = new LinkedHashMap<>();
        for (Map.Entry<String, EMConversation> e : conversations.entrySet()) {
            if (!e.getValue().hidden) {
                result.put(e.getKey(), e.getValue());
            }
        }
        return result;
    }

    /** Reads the signed-in user's stored conversations, if not read yet. */
    public synchronized void loadAllConversations() {
        ensureLoaded();
    }

    /** Removes the conversation from the list; its messages are deleted too if deleteMessages, else kept for when it is opened again. */
    public boolean deleteConversation(String id, boolean deleteMessages) {
        synchronized (this) {
            ensureLoaded();
            EMConversation conversation = conversations.get(id);
            if (conversation == null) {
                return false;
            }
            if (deleteMessages) {
                conversations.remove(id);
            } else {
                conversation.hidden = true;
            }
        }
        persist();
        return true;
    }

    /** Marks the message as read and acknowledged. */
    public void ackMessageRead(String to, String messageId) throws HyphenateException {
        if (client.getCurrentUser() == null) {
            throw new HyphenateException(EMClient.ERROR_USER_NOT_LOGIN, "User is not logged in");
        }
        // Unlike the SDK, no read receipt goes to the sender; only the local copy is marked and
        // saved.
        EMMessage message = getMessage(messageId);
        if (message != null) {
            message.setAcked(true);
            message.setUnread(false);
            persist();
        }
    }

    /**
     * Attachments only exist as the local file they were sent from, so there is nothing to fetch:
     * the message's status callback gets success when that file is there, else error 400.
     */
    public void downloadAttachment(EMMessage message) {
        EMCallBack callback = message.getMessageStatusCallback();
        EMMessageBody body = message.getBody();
        boolean present = body instanceof EMFileMessageBody
                && ((EMFileMessageBody) body).getLocalUrl() != null
                && new File(((EMFileMessageBody) body).getLocalUrl()).isFile();
        if (callback == null) {
            return;
        }
        if (present) {
            callback.onProgress(100, "");
            callback.onSuccess();
        } else {
            callback.onError(ERROR_ATTACHMENT_MISSING, "The attachment is not on this device");
        }
    }

    public int getUnreadMessageCount() {
        int count = 0;
        for (EMConversation c : getAllConversations().values()) {
            count += c.getUnreadMsgCount();
        }
        return count;
    }

    private synchronized List<EMConversation> allConversations() {
        ensureLoaded();
        return new ArrayList<>(conversations.values());
    }

    private EMConversation findConversationOf(String messageId) {
        for (EMConversation c : allConversations()) {
            if (c.getMessage(messageId, false) != null) {
                return c;
            }
        }
        return null;
    }

    /** The conversation the message belongs to, created if needed and listed again if it was hidden. */
    private synchronized EMConversation conversationFor(EMMessage message) {
        ensureLoaded();
        String id = message.conversationId();
        if (id == null || loadedUser == null) {
            return null;
        }
        EMConversation conversation = conversations.get(id);
        if (conversation == null) {
            conversation = new EMConversation(id, typeOf(message.getChatType()), this);
            conversations.put(id, conversation);
        }
        conversation.hidden = false;
        return conversation;
    }

    private static EMConversation.EMConversationType typeOf(EMMessage.ChatType chatType) {
        if (chatType == EMMessage.ChatType.GroupChat) {
            return EMConversation.EMConversationType.GroupChat;
        }
        if (chatType == EMMessage.ChatType.ChatRoom) {
            return EMConversation.EMConversationType.ChatRoom;
        }
        return EMConversation.EMConversationType.Chat;
    }

    private void ensureLoaded() {
        String user = client.getCurrentUser();
        if (user == null ? loadedUser == null : user.equals(loadedUser)) {
            return;
        }
        conversations.clear();
        loadedUser = user;
        File file = storeFile(user);
        if (file == null || !file.isFile()) {
            return;
        }
        try {
            JSONArray array = new JSONObject(read(file)).getJSONArray("conversations");
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                EMConversation conversation = new EMConversation(o.getString("id"),
                        EMConversation.EMConversationType.valueOf(o.getString("type")), this);
                conversation.hidden = o.optBoolean("hidden");
                JSONArray saved = o.getJSONArray("messages");
                List<EMMessage> messages = new ArrayList<>();
                for (int j = 0; j < saved.length(); j++) {
                    messages.add(EMMessage.fromJson(saved.getJSONObject(j)));
                }
                conversation.restore(messages);
                conversations.put(conversation.conversationId(), conversation);
            }
        } catch (JSONException | IOException | IllegalArgumentException e) {
            EMLog.e(TAG, "could not read " + file + ": " + e);
        }
    }

    /** Writes the signed-in user's conversations to the store file. */
    void persist() {
        synchronized (fileLock) {
            String user;
            List<EMConversation> list = new ArrayList<>();
            List<Boolean> hidden = new ArrayList<>();
            synchronized (this) {
                user = loadedUser;
                for (EMConversation c : conversations.values()) {
                    list.add(c);
                    hidden.add(c.hidden);
                }
            }
            File file = storeFile(user);
            if (file == null) {
                return;
            }
            try {
                JSONArray array = new JSONArray();
                for (int i = 0; i < list.size(); i++) {
                    EMConversation c = list.get(i);
                    List<EMMessage> messages = c.snapshot();
                    if (messages.isEmpty()) {
                        continue;
                    }
                    JSONArray saved = new JSONArray();
                    for (EMMessage m : messages) {
                        saved.put(m.toJson());
                    }
                    array.put(new JSONObject()
                            .put("id", c.conversationId())
                            .put("type", c.getType().name())
                            .put("hidden", hidden.get(i))
                            .put("messages", saved));
                }
                write(file, new JSONObject().put("conversations", array).toString());
            } catch (JSONException | IOException e) {
                EMLog.e(TAG, "could not write " + file + ": " + e);
            }
        }
    }

    private File storeFile(String user) {
        Context context = client.getContext();
        if (context == null || user == null) {
            return null;
        }
        File dir = new File(new File(context.getFilesDir(), "hyphenate"), user.replaceAll("[^A-Za-z0-9_.-]", "_"));
        return new File(dir, "messages.json");
    }

    private static String read(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            byte[] data = new byte[(int) file.length()];
            int off = 0;
            while (off < data.length) {
                int n = in.read(data, off, data.length - off);
                if (n < 0) {
                    break;
                }
                off += n;
            }
            return new String(data, 0, off, StandardCharsets.UTF_8);
        }
    }

    private static void write(File file, String text) throws IOException {
        File dir = file.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File tmp = new File(file.getPath() + ".tmp");
        try (OutputStream out = new FileOutputStream(tmp)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
        if (!tmp.renameTo(file)) {
            throw new IOException("cannot replace " + file);
        }
    }
}
