/*
 * Eagerly created singleton. Every public method is synchronized and goes through open, which
 * picks the file "demo_db_" plus the sanitized current chat user name. Contacts are stored as
 * "contact_" plus username mapped to a JSON text holding nickname and avatar, and invitations are
 * stored under "invite_" plus the sender. DemoHelper.init must have run, because open needs its
 * context.
 */
package com.dorromex.yiguo.ease.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.dorromex.yiguo.ease.DemoHelper;
import com.hyphenate.easeui.domain.EaseUser;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The chat user's local store (a SharedPreferences file per chat user): saved contacts and contact
 * invitations. It opens the store of the current chat user when first used after a change of user
 * or after closeDB.
 */
public class DemoDBManager {
    private static final String CONTACT = "contact_";
    private static final String INVITE = "invite_";
    private static final DemoDBManager dbMgr = new DemoDBManager();

    private SharedPreferences db;
    private String dbName;

    private DemoDBManager() {
    }

    public static DemoDBManager getInstance() {
        return dbMgr;
    }

    public synchronized void saveContact(EaseUser user) {
        try {
            // JSONObject.put with a null value leaves the key out, so a null nickname reads back
            // as null through optString's fallback.
            JSONObject o = new JSONObject()
                    .put("nickname", user.getNickname())
                    .put("avatar", user.getAvatar());
            open().edit().putString(CONTACT + user.getUsername(), o.toString()).apply();
        } catch (JSONException e) {
            // Rethrown unchecked so callers need not handle JSONException.
            throw new IllegalStateException(e);
        }
    }

    public synchronized Map<String, EaseUser> getContactList() {
        // A new map on each call; DemoHelper caches it.
        Map<String, EaseUser> contacts = new HashMap<>();
        for (Map.Entry<String, ?> e : open().getAll().entrySet()) {
            // Skips invitations and any non-string value; "contact_bob" yields the user "bob".
            if (!e.getKey().startsWith(CONTACT) || !(e.getValue() instanceof String)) {
                continue;
            }
            String username = e.getKey().substring(CONTACT.length());
            try {
                JSONObject o = new JSONObject((String) e.getValue());
                EaseUser user = new EaseUser(username);
                user.setNickname(o.optString("nickname", null));
                user.setAvatar(o.optString("avatar", ""));
                contacts.put(username, user);
            } catch (JSONException ignored) {
                // a damaged entry is skipped
            }
        }
        return contacts;
    }

    /** Deletes the invitation records from the given user. */
    public synchronized void deleteMessage(String from) {
        // Removes one key; a sender with no record is a no-op.
        open().edit().remove(INVITE + from).apply();
    }

    public synchronized void closeDB() {
        // The next open fetches the file again; stored data is kept.
        db = null;
    }

    private SharedPreferences open() {
        String user = DemoHelper.getInstance().getCurrentUserName();
        // Every character outside letters, digits, "_", "." and "-" becomes "_", so "a@b c" uses
        // the file "demo_db_a_b_c", and no user maps to "anonymous".
        String name = user == null ? "anonymous" : user.replaceAll("[^A-Za-z0-9_.-]", "_");
        // Reopens after closeDB or when the current user's sanitized name differs from the open
        // one.
        if (db == null || !name.equals(dbName)) {
            Context context = DemoHelper.getInstance().getAppContext();
            if (context == null) {
                throw new IllegalStateException("DemoHelper.init has not been called");
            }
            db = context.getSharedPreferences("demo_db_" + name, Context.MODE_PRIVATE);
            dbName = name;
        }
        return db;
    }
}
