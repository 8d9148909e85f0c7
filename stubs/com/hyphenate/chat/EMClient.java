// Stand-in for the Hyphenate (Easemob) chat SDK 3.x client (the SDK needs native libraries and a chat server that can't be had).
package com.hyphenate.chat;

import android.content.Context;
import android.content.SharedPreferences;

import com.hyphenate.EMCallBack;
import com.hyphenate.util.PathUtil;

/**
 * Login only records the current user on this device; messages are kept by EMChatManager and never reach another
 * device.
 */
public class EMClient {
    static final int ERROR_INVALID_USER_NAME = 101;
    static final int ERROR_USER_ALREADY_LOGIN = 200;
    static final int ERROR_USER_NOT_LOGIN = 201;

    private static final String PREFS = "hyphenate_client";
    private static final String KEY_USER = "current_user";
    private static final EMClient instance = new EMClient();

    private Context context;
    private volatile String currentUser;
    private final EMChatManager chatManager = new EMChatManager(this);
    private final EMGroupManager groupManager = new EMGroupManager();

    private EMClient() {
    }

    public static EMClient getInstance() {
        return instance;
    }

    /** Keeps the context for storage; with auto login the user of the last session is signed in again. */
    public synchronized void init(Context context, EMOptions options) {
        this.context = context.getApplicationContext();
        if (options == null || options.getAutoLogin()) {
            currentUser = prefs().getString(KEY_USER, null);
        } else {
            prefs().edit().remove(KEY_USER).apply();
        }
        PathUtil.getInstance().initDirs(this.context, currentUser);
    }

    /**
     * Signs the user in on this device (no server checks the password). Fails with 101 for an empty
     * name and with 200 while another user is signed in; signing in the same user again succeeds.
     */
    public void login(String username, String password, EMCallBack callback) {
        int error = 0;
        String text = "";
        synchronized (this) {
            if (username == null || username.trim().isEmpty()) {
                error = ERROR_INVALID_USER_NAME;
                text = "Invalid user name";
            } else if (currentUser != null && !currentUser.equals(username)) {
                error = ERROR_USER_ALREADY_LOGIN;
                text = "User is already login";
            } else {
                currentUser = username;
                if (context != null) {
                    prefs().edit().putString(KEY_USER, username).apply();
                    PathUtil.getInstance().initDirs(context, username);
                }
            }
        }
        // The callback runs at once on the calling thread, unlike the SDK, whose login works in
        // the background and calls back from another thread.
        if (callback == null) {
            return;
        }
        if (error != 0) {
            callback.onError(error, text);
        } else {
            callback.onSuccess();
        }
    }

    /**
     * unbindToken is ignored in this stub, unlike the SDK, which uses it to unbind the device's
     * push token; the callback also runs synchronously here.
     */
    public void logout(boolean unbindToken, EMCallBack callback) {
        synchronized (this) {
            currentUser = null;
            if (context != null) {
                prefs().edit().remove(KEY_USER).apply();
                PathUtil.getInstance().initDirs(context, null);
            }
        }
        if (callback != null) {
            callback.onSuccess();
        }
    }

    /** There is no server connection to lose: connected while a user is signed in. */
    public boolean isConnected() {
        return currentUser != null;
    }

    public String getCurrentUser() {
        return currentUser;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }

    synchronized Context getContext() {
        return context;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
