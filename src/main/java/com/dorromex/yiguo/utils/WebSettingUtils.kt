/*
 * Applies one set of WebView settings, so pages render and navigate the same way on every screen.
 */
package com.dorromex.yiguo.utils

import android.annotation.SuppressLint
import android.content.Context
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * Common WebView setup for the article screens: scripts and DOM storage on, links open in place.
 */
object WebSettingUtils {
    @SuppressLint("SetJavaScriptEnabled")
    @JvmStatic
    fun setWebSetting(context: Context, web: WebView) {
        web.settings.javaScriptEnabled = true
        web.settings.domStorageEnabled = true
        // With the wide viewport and overview mode, a page is laid out at its own width and then
        // scaled to fit the screen.
        web.settings.useWideViewPort = true
        web.settings.loadWithOverviewMode = true
        // A plain WebViewClient keeps navigation inside this WebView instead of handing it to a
        // browser.
        web.webViewClient = WebViewClient()
    }
}
