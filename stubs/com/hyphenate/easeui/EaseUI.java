// Stand-in for EaseUI 3.x entry point (the served ease-im-kit 3.9.2 moved or dropped this API).
package com.hyphenate.easeui;

import com.hyphenate.easeui.domain.EaseUser;

/**
 * Holds the app's user profile provider that EaseUserUtils asks.
 */
public class EaseUI {
    public interface EaseUserProfileProvider {
        /** The profile (nickname, avatar) of username, or null if unknown. */
        EaseUser getUser(String username);
    }

    private static final EaseUI instance = new EaseUI();
    private volatile EaseUserProfileProvider userProvider;

    public static EaseUI getInstance() {
        return instance;
    }

    public void setUserProfileProvider(EaseUserProfileProvider provider) {
        userProvider = provider;
    }

    public EaseUserProfileProvider getUserProfileProvider() {
        return userProvider;
    }
}
