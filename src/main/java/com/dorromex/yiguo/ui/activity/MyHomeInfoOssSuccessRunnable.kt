package com.dorromex.yiguo.ui.activity

/**
 * After a successful upload, closes the progress dialog, then sends a visit application with
 * member_id and the text in sb.
 */
internal class MyHomeInfoOssSuccessRunnable(private val callback: MyHomeInfoOssCallBack) : Runnable {

    override fun run() {
        callback.activity.progressDialog?.dismiss()
        callback.activity.mPresenter.add_member_visit_apply(callback.activity.member_id, callback.sb.toString())
    }

}
