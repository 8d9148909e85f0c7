// Stand-in for JPush (a push service that is not served): it registers nothing and delivers nothing.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    public static void setDebugMode(boolean debug) {
    }

    /**
     * Empty, unlike JPush, whose init starts its push service.
     */
    public static void init(Context context) {
    }
}
