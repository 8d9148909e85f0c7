// Stand-in for the Hyphenate (Easemob) chat SDK 3.x storage paths (the SDK needs native libraries and a chat server that can't be had).
package com.hyphenate.util;

import android.content.Context;

import java.io.File;

/**
 * Per-user folders under the app's files dir, set up by EMClient.
 */
public class PathUtil {
    private static final PathUtil instance = new PathUtil();
    private File root;

    public static PathUtil getInstance() {
        return instance;
    }

    /** Points the folders at files/hyphenate/{user}/ (called by EMClient on init and login). */
    public synchronized void initDirs(Context context, String user) {
        File base = new File(context.getFilesDir(), "hyphenate");
        root = new File(base, user == null ? "anonymous" : user.replaceAll("[^A-Za-z0-9_.-]", "_"));
    }

    public File getVideoPath() {
        return dir("video");
    }

    public File getFilePath() {
        return dir("file");
    }

    private synchronized File dir(String name) {
        File base = root != null ? root : new File(System.getProperty("java.io.tmpdir"), "hyphenate");
        File dir = new File(base, name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
