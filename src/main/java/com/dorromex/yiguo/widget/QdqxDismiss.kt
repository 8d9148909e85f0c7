package com.dorromex.yiguo.widget

import android.app.AlertDialog
import android.view.View
import kotlinx.coroutines.CoroutineScope

// Cancel button: only closes the dialog
internal fun qdqxDismissClick(dialog2: AlertDialog): suspend CoroutineScope.(View?) -> Unit = {
    dialog2?.dismiss()
}
