/*
 * Reads and writes the session token and the login flag in PreferenceUtils, under the keys "token"
 * and "is_login".
 */
package com.dorromex.yiguo.utils

/**
 * The signed-in member's session: the server token and whether the app counts as signed in.
 */
object AccountUtils {
    @JvmStatic
    fun getUserToken(): String = PreferenceUtils.getString("token")

    /**
     * A null token is stored as "", which is also what getUserToken returns when nothing was
     * saved.
     */
    @JvmStatic
    fun setUserToken(token: String?) = PreferenceUtils.putString("token", token ?: "")

    @JvmStatic
    fun isLogin(): Boolean = PreferenceUtils.getBoolean("is_login", false)

    @JvmStatic
    fun setLogin(login: Boolean) = PreferenceUtils.putBoolean("is_login", login)

    /**
     * The JvmName keeps this getter apart from the function isLogin() on the JVM, where both would
     * otherwise be named isLogin.
     */
    val isLogin: Boolean
        @JvmName("isLoginValue") get() = isLogin()
}
