/*
 * After a successful upload, runs on the UI thread, dismisses the progress dialog and asks the
 * presenter to save the uploaded photo path.
 */
package com.dorromex.yiguo.ui.activity

import com.dorromex.yiguo.utils.AccountUtils
import com.lzy.okgo.model.HttpParams

class MyInfoOssSuccessTask(private val owner:MyInfoOssCallBack):Runnable{
    override fun run() {
        owner.activity.progressDialog?.dismiss()
        //更新提交头像
        val params = HttpParams()
        params.put("token", AccountUtils.getUserToken())
        // sb holds the path collected during the upload, and its current text is sent along with
        // the user token.
        params.put("photo_path", owner.sb.toString())
        owner.activity.mPresenter.getData3("/Api/User/edit_photo_path", params)
    }
}
