/*
 * Reads the running app's own package info.
 */
package com.liuniukeji.lightlanguage.util

import android.content.Context

/**
 * Facts about the installed app.
 */
object AppUtils {
    /** The installed version code, or 0 when the package can't be read. */
    @JvmStatic
    fun getVerCode(context: Context): Int = try {
        // versionCode is the int field, deprecated since API 28 in favour of longVersionCode.
        @Suppress("DEPRECATION")
        context.packageManager.getPackageInfo(context.packageName, 0).versionCode
    } catch (e: Exception) {
        0
    }
}
