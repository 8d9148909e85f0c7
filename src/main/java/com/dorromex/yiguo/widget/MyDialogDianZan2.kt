/*
 * Suspending handler that fits a CoroutineScope.(View?) lambda slot and only dismisses its dialog.
 */
package com.dorromex.yiguo.widget

import android.app.AlertDialog
import android.view.View

import kotlinx.coroutines.CoroutineScope

class MyDialogDianZan2(private val dialog2: AlertDialog?) : suspend CoroutineScope.(View?) -> Unit {
    override suspend fun invoke(p1: CoroutineScope, p2: View?) {
        // A null dialog makes the whole call a no-op, and the scope and view are ignored.
        dialog2?.dismiss()
    }
}
