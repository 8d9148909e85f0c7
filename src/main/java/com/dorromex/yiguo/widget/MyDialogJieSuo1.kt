/*
 * Suspending confirm handler that dismisses the required dialog, then calls onConfirm on the
 * DialogCallBack2.
 */
package com.dorromex.yiguo.widget

import android.app.AlertDialog
import android.view.View

import com.dorromex.yiguo.utils.DialogCallBack2

import kotlinx.coroutines.CoroutineScope

class MyDialogJieSuo1(private val dialog2: AlertDialog, private val callBack: DialogCallBack2) :
    suspend CoroutineScope.(View?) -> Unit {
    override suspend fun invoke(p1: CoroutineScope, p2: View?) {
        dialog2.dismiss()
        // Comes after dismiss() so that confirmation is reported once the dialog is closing.
        callBack.onConfirm()
    }
}
