/*
 * Dismisses the held dialog; a null dialog is simply skipped.
 */
package com.dorromex.yiguo.widget

import android.app.AlertDialog

class MyDialogGetDialogEvaluation4(private val dialog: AlertDialog?) {
    fun invoke(){
        dialog?.dismiss()
    }
}
