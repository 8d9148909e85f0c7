/*
 * Runs on the UI thread after a failed upload and only dismisses the progress dialog, if one
 * exists.
 */
package com.dorromex.yiguo.ui.activity

class MyInfoOssFailureTask(private val owner:MyInfoOssCallBack):Runnable{
    override fun run() {
        owner.activity.progressDialog?.dismiss()
    }
}
