/*
 * Dismisses the held dialog; when the dialog is null, nothing happens.
 */
package com.dorromex.yiguo.widget

import android.app.AlertDialog

class MyDialogGetDialog2(private val dialog: AlertDialog?) {

    fun invoke() {
        dialog?.dismiss()
    }
}
