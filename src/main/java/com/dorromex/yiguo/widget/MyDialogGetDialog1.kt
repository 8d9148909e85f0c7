/*
 * Dismisses the held dialog first and then calls the callback's confirm step.
 */
package com.dorromex.yiguo.widget

import android.app.AlertDialog
import com.dorromex.yiguo.utils.DialogCallBack

class MyDialogGetDialog1(private val dialog: AlertDialog, private val callBack: DialogCallBack) {

    fun invoke() {
        dialog.dismiss()
        callBack.onConfirm()
    }
}
