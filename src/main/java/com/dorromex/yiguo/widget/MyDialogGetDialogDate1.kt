/*
 * Dismisses the held dialog first, then signals confirmation through the given callback.
 */
package com.dorromex.yiguo.widget

import android.app.AlertDialog
import com.dorromex.yiguo.utils.DialogCallBack

class MyDialogGetDialogDate1(private val dialog: AlertDialog, private val callBack: DialogCallBack) {
    fun invoke() {
        dialog.dismiss()
        callBack.onConfirm()
    }
}
