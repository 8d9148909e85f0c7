/*
 * Shows a short toast through App.context, so any caller can use it without an activity.
 */
package com.dorromex.yiguo.utils

import android.widget.Toast
import com.dorromex.yiguo.App

/**
 * Short toasts on the application context; an empty message shows nothing.
 */
object ToastUtils {
    @JvmStatic
    fun myToast(message: String?) {
        if (message.isNullOrEmpty()) return
        Toast.makeText(App.context, message, Toast.LENGTH_SHORT).show()
    }
}
