/*
 * Dismisses the held dialog, doing nothing when the dialog is null.
 */
package com.dorromex.yiguo.widget

import android.app.AlertDialog

class MyDialogGetDialogDate2(private val dialog: AlertDialog?) {
    fun invoke() {
        dialog?.dismiss()
    }
}
