// Stand-in for EaseUI 3.x @-mention helper (the served ease-im-kit 3.9.2 moved or dropped this API).
package com.hyphenate.easeui.model;

import java.util.HashSet;
import java.util.Set;

/**
 * The groups with an unread @me (group chat needs the chat server, so none get added here).
 */
public class EaseAtMessageHelper {
    private static final EaseAtMessageHelper instance = new EaseAtMessageHelper();
    private final Set<String> atMeGroups = new HashSet<>();

    public static EaseAtMessageHelper get() {
        return instance;
    }

    public synchronized void removeAtMeGroup(String groupId) {
        atMeGroups.remove(groupId);
    }
}
