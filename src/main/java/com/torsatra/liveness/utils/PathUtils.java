/*
 * Keeps the application context and the path of the live_data directory under internal storage;
 * dataDir stays empty until init is called.
 */
package com.torsatra.liveness.utils;

import android.content.Context;

import java.io.File;

public final class PathUtils {
    private static Context appContext;
    public static String dataDir = "";

    public static void init(Context cx) {
        appContext = cx;
        dataDir = appContext.getFilesDir().getAbsolutePath() + File.separator + "/live_data";
    }

    public static String getDataDir() {
        return dataDir;
    }
}
