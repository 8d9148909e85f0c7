// Stand-in for EaseUI 3.x group read-receipt ("ding") helper (the served ease-im-kit 3.9.2 moved or dropped this API).
package com.hyphenate.easeui.model;

import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * The readers recorded per message, dropped with the message or conversation.
 */
public class EaseDingMessageHelper {
    private static final EaseDingMessageHelper instance = new EaseDingMessageHelper();
    /** conversation id -> message id -> users who read it. */
    private final Map<String, Map<String, Set<String>>> readers = new HashMap<>();

    public static EaseDingMessageHelper get() {
        return instance;
    }

    public synchronized void delete(EMMessage message) {
        if (message == null) {
            return;
        }
        Map<String, Set<String>> byMessage = readers.get(message.conversationId());
        if (byMessage != null) {
            byMessage.remove(message.getMsgId());
        }
    }

    public synchronized void delete(EMConversation conversation) {
        if (conversation != null) {
            readers.remove(conversation.conversationId());
        }
    }
}
