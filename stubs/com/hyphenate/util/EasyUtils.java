// Stand-in for the Hyphenate (Easemob) chat SDK 3.x task helper (the SDK needs native libraries and a chat server that can't be had).
package com.hyphenate.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class EasyUtils {
    /** True when the app's top task holds a single activity (the caller is then alone in its task). */
    @SuppressWarnings("deprecation")
    public static boolean isSingleActivity(Context context) {
        if (context == null) {
            return false;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        try {
            List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
            return tasks != null && !tasks.isEmpty() && tasks.get(0).numActivities == 1;
        } catch (SecurityException e) {
            return false;
        }
    }
}
