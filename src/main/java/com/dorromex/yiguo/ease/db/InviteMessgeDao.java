/*
 * Delegate only: the context is not kept, and deletion hits the current chat user's store.
 */
package com.dorromex.yiguo.ease.db;

import android.content.Context;

/**
 * Access to the stored contact invitations.
 */
public class InviteMessgeDao {
    public InviteMessgeDao(Context context) {
    }

    /** Deletes the invitation records from the given user. */
    public void deleteMessage(String from) {
        DemoDBManager.getInstance().deleteMessage(from);
    }
}
