/*
 * Passes OSS upload results to the UI: each outcome posts a task to the main thread through
 * runOnUiThread, and the task reads the activity and the path buffer sb from this object.
 */
package com.dorromex.yiguo.ui.activity

import com.dorromex.yiguo.utils.ossoperator.OssCallBack

class MyInfoOssCallBack(val activity:MyInfoActivity, val sb:StringBuffer):OssCallBack {
    override fun onSuccess() {
        activity.runOnUiThread(MyInfoOssSuccessTask(this))
    }

    override fun onFailure() {
        activity.runOnUiThread(MyInfoOssFailureTask(this))
    }

}
