/*
 * Posts an empty HttpParams to a fixed endpoint instead of a caller-given URL, and passes the
 * response's info field to the view's setData.
 */
package com.dorromex.yiguo.mvp.presenter

import android.content.Context

import com.dorromex.yiguo.base.BasePresenter
import com.dorromex.yiguo.http.BaseResponse
import com.dorromex.yiguo.http.JsonCallback
import com.dorromex.yiguo.mvp.contract.ApplyCheckContract
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class ApplyCheckPresenter(context: Context) : BasePresenter<ApplyCheckContract.View>(context), ApplyCheckContract.Presenter{
    override fun getData() {
        // Fresh params are built on each call, so nothing carries over from one request to the
        // next.
        val params = HttpParams()
        OkGo.post<BaseResponse<Void>> ("https://api.example/").tag(mContext)
            .params(params)
            .execute(object : JsonCallback<BaseResponse<Void>>(mContext) {
                override fun onSuccess(success: BaseResponse<Void>?) {
                    // A detached view, a null body or a null info field ends the call with no view
                    // update; failures are left to JsonCallback.
                    if (mRootView != null && success != null) {
                        success.info?.let {
                            mRootView?.setData(it)
                        }
                    }
                }

            })
    }

}
