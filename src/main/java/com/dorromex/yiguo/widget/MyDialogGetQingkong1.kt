/*
 * Dismisses the held dialog, then runs the callback's confirm step, in that order.
 */
package com.dorromex.yiguo.widget

import android.app.AlertDialog
import com.dorromex.yiguo.utils.DialogCallBack

class MyDialogGetQingkong1(private val dialog: AlertDialog, private val callBack: DialogCallBack) {
    fun invoke(){
        dialog.dismiss()
        callBack.onConfirm()
    }
}
