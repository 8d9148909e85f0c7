/*
 * Suspending handler for a CoroutineScope.(View?) slot that only dismisses the dialog, skipping
 * null safely.
 */
package com.dorromex.yiguo.widget

import android.app.AlertDialog
import android.view.View

import kotlinx.coroutines.CoroutineScope

class MyDialogYuerGBBZCZ2(private val dialog2: AlertDialog?) :
        suspend CoroutineScope.(View?) -> Unit {
    override suspend fun invoke(p1: CoroutineScope, p2: View?) {
        dialog2?.dismiss()
    }
}
