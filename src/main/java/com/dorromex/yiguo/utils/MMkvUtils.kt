/*
 * Thin wrapper over MMKV string storage: each operation has a default-instance form and a form
 * taking an instance ID, and reads fall back to a caller default.
 */
package com.dorromex.yiguo.utils

import com.tencent.mmkv.MMKV

/**
 *<p> 文件描述：MMkv工具类 </p>
 */
object MMkvUtils {
    //保存数据
    fun saveData(key: String, value: String) {
        MMKV.defaultMMKV().encode(key, value)
    }

    //保存数据
    fun saveData(value: String, key: String, name: String) {
        MMKV.mmkvWithID(name).encode(key, value)
    }

    //移除某条数据
    fun delData(key: String) {
        MMKV.defaultMMKV().removeValueForKey(key)
    }

    //移除某条数据
    fun delData(key: String, name: String) {
        MMKV.mmkvWithID(name).removeValueForKey(key)
    }

    //获取数据
    fun getMMkvData(key: String, def: String): String {
        try {
            val decodeData = MMKV.defaultMMKV().decodeString(key)
            // Null, empty or whitespace-only values count as missing, so a saved "  " reads back
            // as def; any exception while decoding also returns def.
            if (decodeData.isNullOrBlank()) {
                return def;
            }
            return decodeData
        } catch (ex: Exception) {
            return def;
        }
    }

    //获取数据
    fun getMMkvData(key: String, name: String, def: String): String {
        try {
            val decodeData = MMKV.mmkvWithID(name).decodeString(key)
            if (decodeData.isNullOrBlank()) {
                return def;
            }

            return decodeData
        } catch (ex: Exception) {
            return def;
        }
    }

}
