/*
 * Suspending cancel handler that closes the dialog if present, then notifies DialogCallBack2
 * through cancel().
 */
package com.dorromex.yiguo.widget

import android.app.AlertDialog
import android.view.View

import com.dorromex.yiguo.utils.DialogCallBack2

import kotlinx.coroutines.CoroutineScope

class MyDialogJieSuo2(private val dialog2: AlertDialog?, private val callBack: DialogCallBack2) :
    suspend CoroutineScope.(View?) -> Unit {
    override suspend fun invoke(p1: CoroutineScope, p2: View?) {
        dialog2?.dismiss()
        // Called even when the dialog is null, so cancel() runs on every invocation.
        callBack.cancel()
    }
}
