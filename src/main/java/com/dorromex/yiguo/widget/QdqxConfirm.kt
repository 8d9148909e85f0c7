package com.dorromex.yiguo.widget

import android.app.AlertDialog
import android.view.View
import com.dorromex.yiguo.utils.DialogCallBack
import kotlinx.coroutines.CoroutineScope

// Confirm button: closes the dialog, then confirms
internal fun qdqxConfirmClick(
    dialog2: AlertDialog,
    callBack: DialogCallBack
): suspend CoroutineScope.(View?) -> Unit = {
    dialog2.dismiss()
    callBack.onConfirm()
}
