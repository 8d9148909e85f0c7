// Stand-in for the Hyphenate (Easemob) chat SDK 3.x logger (the SDK needs native libraries and a chat server that can't be had).
package com.hyphenate.util;

import android.util.Log;

/**
 * Writes to logcat.
 */
public class EMLog {
    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
