/*
 * Invoking the object dismisses the dialog, then reports confirmation through the callback's
 * onConfirm.
 */
package com.dorromex.yiguo.widget

import android.app.AlertDialog

import com.dorromex.yiguo.utils.DialogCallBack

internal class MyDialogTouxiangTishi1(
    private val dialog: AlertDialog,
    private val callBack: DialogCallBack
) {

    operator fun invoke() {
        dialog.dismiss()
        callBack.onConfirm()
    }
}
