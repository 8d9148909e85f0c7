/*
 * Invoking the object dismisses the held dialog when one is present.
 */
package com.dorromex.yiguo.widget

import android.app.AlertDialog

internal class MyDialogShielding2(private val dialog: AlertDialog?) {

    operator fun invoke() {
        dialog?.dismiss()
    }
}
