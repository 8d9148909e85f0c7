package com.dorromex.yiguo.ui.activity

import com.dorromex.yiguo.utils.ossoperator.OssCallBack

/**
 * Moves an OSS upload result onto the activity's UI thread and keeps sb so that the success step
 * can submit its text.
 */
class MyHomeInfoOssCallBack(internal val activity: MyHomeInfoActivity, internal val sb: StringBuffer) : OssCallBack {

    override fun onSuccess() {

        activity.runOnUiThread(MyHomeInfoOssSuccessRunnable(this))

    }

    override fun onFailure() {

        activity.runOnUiThread(MyHomeInfoOssFailureRunnable(this))
    }

}
