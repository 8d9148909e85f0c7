/*
 * Dismisses the held dialog, which must not be null.
 */
package com.dorromex.yiguo.widget

import android.app.AlertDialog

class MyDialogIsShow2(private val dialog: AlertDialog) {

    fun invoke() {
        dialog.dismiss()
    }
}
