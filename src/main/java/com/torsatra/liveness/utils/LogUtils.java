/*
 * Writes info and error lines under one tag, but only while logging is enabled, which it is not by
 * default.
 */
package com.torsatra.liveness.utils;

import android.util.Log;

public final class LogUtils {
    private static boolean enabled = false;

    public static void info(String msg) {
        if (enabled) {
            Log.i("LiveNessApp", msg);
        }
    }

    public static void error(String msg) {
        if (enabled) Log.e("LiveNessApp", msg);
    }

    /**
     * Same as error; utils/http/HttpUtil logs through this name.
     */
    public static void e(String msg) {
        error(msg);
    }

    /**
     * Switches output on or off for all three methods at once.
     */
    public static void setEnabled(boolean state) {
        enabled = state;
    }
}
