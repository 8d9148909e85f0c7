/*
 * The constructor is package-private, and DemoHelper builds the one instance it hands out. Writes
 * go through apply, so reads see them immediately. getCurrentUserInfo combines the chat user name
 * with the saved nickname and avatar, and reset, run from DemoHelper after a successful logout,
 * clears both keys.
 */
package com.dorromex.yiguo.ease;

import android.content.Context;
import android.content.SharedPreferences;

import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.domain.EaseUser;

/**
 * Nickname and avatar of the signed-in chat user, kept in SharedPreferences; chat rows show them
 * for the user's own messages.
 */
public class UserProfileManager {
    private static final String PREFS = "user_profile";
    private static final String KEY_NICK = "current_user_nick";
    private static final String KEY_AVATAR = "current_user_avatar";

    private final SharedPreferences prefs;

    UserProfileManager(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public boolean updateCurrentUserNickName(String nickname) {
        prefs.edit().putString(KEY_NICK, nickname).apply();
        // Always true; the write is queued by apply, so the result does not confirm that the disk
        // write succeeded.
        return true;
    }

    public String getCurrentUserNick() {
        return prefs.getString(KEY_NICK, null);
    }

    public void setCurrentUserAvatar(String avatar) {
        prefs.edit().putString(KEY_AVATAR, avatar).apply();
    }

    public String getCurrentUserAvatar() {
        return prefs.getString(KEY_AVATAR, null);
    }

    /** The signed-in user as a contact (avatar "" when unknown). */
    public EaseUser getCurrentUserInfo() {
        String username = EMClient.getInstance().getCurrentUser();
        if (username == null) {
            // Before the chat client has a user, the name comes from DemoHelper and may be the
            // saved name or null.
            username = DemoHelper.getInstance().getCurrentUserName();
        }
        EaseUser user = new EaseUser(username);
        // Stays null when no nickname has been saved.
        user.setNickname(getCurrentUserNick());
        String avatar = getCurrentUserAvatar();
        user.setAvatar(avatar == null ? "" : avatar);
        return user;
    }

    synchronized void reset() {
        prefs.edit().clear().apply();
    }
}
