/*
 * Wraps one private SharedPreferences file named "yiguo", opened from App.context, with typed
 * reads and writes.
 */
package com.dorromex.yiguo.utils

import android.content.Context
import android.content.SharedPreferences
import com.dorromex.yiguo.App

/**
 * App-wide key-value settings in one SharedPreferences file. A missing string reads as "".
 */
object PreferenceUtils {
    /**
     * The file is fetched on every use; Android caches the instance, so the file is not reopened
     * each time.
     */
    private val prefs: SharedPreferences
        get() = App.context.getSharedPreferences("yiguo", Context.MODE_PRIVATE)

    @JvmStatic
    fun getString(key: String): String = prefs.getString(key, "") ?: ""

    /**
     * apply changes memory at once and writes to disk later. A null value removes the key, so the
     * key then reads back as "".
     */
    @JvmStatic
    fun putString(key: String, value: String?) = prefs.edit().putString(key, value).apply()

    /**
     * def is returned when the key is missing.
     */
    @JvmStatic
    fun getBoolean(key: String, def: Boolean): Boolean = prefs.getBoolean(key, def)

    @JvmStatic
    fun putBoolean(key: String, value: Boolean) = prefs.edit().putBoolean(key, value).apply()

    @JvmStatic
    fun putInt(key: String, value: Int) = prefs.edit().putInt(key, value).apply()

    /** The stored certification state of the signed-in member. */
    @JvmStatic
    fun getAuthenticationStatus(): String = getString("member_certification_type")
}
