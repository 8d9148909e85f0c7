package com.dorromex.yiguo.ui.activity

/**
 * Closes the activity's progress dialog, if there is one, after a failed upload.
 */
internal class MyHomeInfoOssFailureRunnable(private val callback: MyHomeInfoOssCallBack) : Runnable {
    override fun run() {
        callback.activity.progressDialog?.dismiss()
    }

}
