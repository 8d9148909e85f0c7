// Stand-in for EaseUI 3.x user helpers (the served ease-im-kit 3.9.2 moved or dropped this API).
package com.hyphenate.easeui.utils;

import com.hyphenate.easeui.EaseUI;
import com.hyphenate.easeui.domain.EaseUser;

/**
 * Profiles come from the provider the app sets on EaseUI.
 */
public class EaseUserUtils {
    /** The profile of username from the app's provider, or null. */
    public static EaseUser getUserInfo(String username) {
        EaseUI.EaseUserProfileProvider provider = EaseUI.getInstance().getUserProfileProvider();
        return provider == null || username == null ? null : provider.getUser(username);
    }
}
