/*
 * Lazily created singleton whose init must run first, because DemoDBManager and UserProfileManager
 * read the context it stores and setCurrentUserName writes through demoModel. Contacts live in
 * contactList, loaded in full from DemoDBManager on first read and dropped whenever the chat user
 * changes or logout succeeds, so the next read loads the current user's store. EaseUI asks
 * getUserInfo for every profile it draws. saveContact updates the cache and the store, then posts
 * the listeners on the main thread. Logout clears the cache, robots, own profile and store handle
 * only after the chat client reports success.
 */
package com.dorromex.yiguo.ease;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dorromex.yiguo.ease.db.DemoDBManager;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.easeui.EaseUI;
import com.hyphenate.easeui.domain.EaseUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Glue between the app and the Easemob chat client: starts the client, keeps the chat contacts
 * (nickname and avatar of each peer, saved per chat user through DemoDBManager) and gives them to
 * EaseUI, and signs the chat user out.
 */
public class DemoHelper {
    /** Told when the contacts change. */
    public interface DataSyncListener {
        void onSyncComplete(boolean success);
    }

    private static DemoHelper instance;

    private Context appContext;
    private DemoModel demoModel;
    private UserProfileManager userProManager;
    private Map<String, EaseUser> contactList;
    private final Map<String, RobotUser> robotList = new HashMap<>();
    private final List<DataSyncListener> syncContactsListeners = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Volatile because getCurrentUserName reads and fills it without taking the lock.
     */
    private volatile String username;

    private DemoHelper() {
    }

    public static synchronized DemoHelper getInstance() {
        if (instance == null) {
            instance = new DemoHelper();
        }
        return instance;
    }

    /** Starts the chat client (signing the last chat user in again) and hands the contacts to EaseUI. */
    public void init(Context context) {
        appContext = context.getApplicationContext();
        demoModel = new DemoModel(appContext);
        EMOptions options = new EMOptions();
        options.setAutoLogin(true);
        EMClient.getInstance().init(appContext, options);
        EaseUI.getInstance().setUserProfileProvider(this::getUserInfo);
    }

    public Context getAppContext() {
        return appContext;
    }

    public DemoModel getModel() {
        return demoModel;
    }

    public synchronized UserProfileManager getUserProfileManager() {
        if (userProManager == null) {
            userProManager = new UserProfileManager(appContext);
        }
        return userProManager;
    }

    public synchronized void setCurrentUserName(String username) {
        // Null-safe comparison: changing from "a" to "b", or from "a" to null, drops the cached
        // contacts; setting "a" again keeps them.
        if (username == null ? this.username != null : !username.equals(this.username)) {
            contactList = null;
        }
        this.username = username;
        demoModel.setCurrentUserName(username);
    }

    public String getCurrentUserName() {
        String name = username;
        // Falls back once to the saved name and caches it; if nothing is saved the result stays
        // null and the saved name is checked again on the next call.
        if (name == null && demoModel != null) {
            name = demoModel.getCurrentUsernName();
            username = name;
        }
        return name;
    }

    public String getCurrentUsernName() {
        return getCurrentUserName();
    }

    /** Saves (or replaces) a contact; its nickname and avatar then show in the chat screens. */
    public void saveContact(EaseUser user) {
        // Users without a name are ignored and no listener is told.
        if (user == null || user.getUsername() == null) {
            return;
        }
        // An empty avatar matches the fallback that getUserInfo and DemoDBManager give, so rows
        // never see a null avatar.
        if (user.getAvatar() == null) {
            user.setAvatar("");
        }
        // Only the map update holds the helper's lock; DemoDBManager synchronizes its own write.
        synchronized (this) {
            getContactList().put(user.getUsername(), user);
        }
        DemoDBManager.getInstance().saveContact(user);
        // Listeners always get true here, since the store write reports no failure.
        notifyContactsSyncListener(true);
    }

    /**
     * The profile of username: the signed-in user, a saved contact or robot, or else a new profile
     * with the user name as nickname and an empty avatar (not saved).
     */
    public EaseUser getUserInfo(String username) {
        if (username == null) {
            return null;
        }
        // The own profile comes from UserProfileManager's preferences, never from the contact map.
        if (username.equals(EMClient.getInstance().getCurrentUser())) {
            return getUserProfileManager().getCurrentUserInfo();
        }
        EaseUser user;
        synchronized (this) {
            user = getContactList().get(username);
        }
        // Lookup order is contacts, then robots, then a fallback, so a contact shadows a robot
        // with the same name.
        if (user == null) {
            user = robotList.get(username);
        }
        // The fallback is not cached, so each call for an unknown name builds a new object.
        if (user == null) {
            user = new EaseUser(username);
            user.setAvatar("");
        }
        return user;
    }

    public Map<String, RobotUser> getRobotList() {
        return robotList;
    }

    public void addSyncContactListener(DataSyncListener listener) {
        if (listener == null) {
            return;
        }
        synchronized (syncContactsListeners) {
            // A listener added twice is kept once, so it is told once per change.
            if (!syncContactsListeners.contains(listener)) {
                syncContactsListeners.add(listener);
            }
        }
    }

    public void removeSyncContactListener(DataSyncListener listener) {
        if (listener == null) {
            return;
        }
        synchronized (syncContactsListeners) {
            syncContactsListeners.remove(listener);
        }
    }

    /** Signs the chat user out and forgets the cached contacts and the user's profile. */
    public void logout(boolean unbindDeviceToken, final EMCallBack callback) {
        EMClient.getInstance().logout(unbindDeviceToken, new EMCallBack() {
            @Override
            public void onSuccess() {
                // Cleanup runs only on success; after an error the cache and profile stay as they
                // were.
                reset();
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onError(int code, String error) {
                if (callback != null) {
                    callback.onError(code, error);
                }
            }

            @Override
            public void onProgress(int progress, String status) {
                if (callback != null) {
                    callback.onProgress(progress, status);
                }
            }
        });
    }

    /**
     * Called only inside synchronized blocks; the map is built once per chat user and reused until
     * setCurrentUserName or reset sets it back to null.
     */
    private Map<String, EaseUser> getContactList() {
        if (contactList == null) {
            contactList = DemoDBManager.getInstance().getContactList();
        }
        return contactList;
    }

    private void notifyContactsSyncListener(final boolean success) {
        final List<DataSyncListener> listeners;
        synchronized (syncContactsListeners) {
            // A snapshot, so listeners added or removed while a notification is waiting do not
            // change who gets it.
            listeners = new ArrayList<>(syncContactsListeners);
        }
        // Posted to the main looper, so listeners run on the UI thread even when saveContact is
        // called from a background thread.
        mainHandler.post(() -> {
            for (DataSyncListener listener : listeners) {
                listener.onSyncComplete(success);
            }
        });
    }

    private synchronized void reset() {
        contactList = null;
        robotList.clear();
        getUserProfileManager().reset();
        // Only the handle is dropped; the contact file stays on disk and reopens for the next
        // user.
        DemoDBManager.getInstance().closeDB();
    }
}
