/*
 * Each setter writes with apply, so the value is readable at once while the disk write finishes
 * later. Getters fall back to sound on, vibration on, roaming off and no current user when nothing
 * is saved.
 */
package com.dorromex.yiguo.ease;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Local chat settings (new-message sound and vibration, message roaming) and the name of the
 * current chat user, kept in SharedPreferences.
 */
public class DemoModel {
    private static final String PREFS = "demo_model";
    private static final String KEY_MSG_SOUND = "setting_msg_sound";
    private static final String KEY_MSG_VIBRATE = "setting_msg_vibrate";
    private static final String KEY_MSG_ROAMING = "setting_msg_roaming";
    private static final String KEY_CURRENT_USER = "current_username";

    private final SharedPreferences prefs;

    public DemoModel(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public boolean getSettingMsgSound() {
        return prefs.getBoolean(KEY_MSG_SOUND, true);
    }

    public void setSettingMsgSound(boolean on) {
        prefs.edit().putBoolean(KEY_MSG_SOUND, on).apply();
    }

    public boolean getSettingMsgVibrate() {
        return prefs.getBoolean(KEY_MSG_VIBRATE, true);
    }

    public void setSettingMsgVibrate(boolean on) {
        prefs.edit().putBoolean(KEY_MSG_VIBRATE, on).apply();
    }

    /** Whether chat history is fetched from the server; off by default. */
    public boolean isMsgRoaming() {
        return prefs.getBoolean(KEY_MSG_ROAMING, false);
    }

    public void setCurrentUserName(String username) {
        // Passing null removes the saved name, after which getCurrentUsernName returns null.
        prefs.edit().putString(KEY_CURRENT_USER, username).apply();
    }

    public String getCurrentUsernName() {
        return prefs.getString(KEY_CURRENT_USER, null);
    }
}
