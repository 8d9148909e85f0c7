/*
 * Fires a parameterless POST and forwards the response's info field to the view. The payload type
 * is Void, so nothing from data is read.
 */
package com.dorromex.yiguo.mvp.presenter

import android.content.Context
import com.dorromex.yiguo.base.BasePresenter
import com.dorromex.yiguo.http.BaseResponse
import com.dorromex.yiguo.http.JsonCallback
import com.dorromex.yiguo.mvp.contract.LookHomeImagContract
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class LookHomeImagPresenter(context: Context) : BasePresenter<LookHomeImagContract.View>(context), LookHomeImagContract.Presenter{
    override fun getData() {
        // No fields are ever added to this HttpParams, so the request body carries no parameters.
        var params = HttpParams()
        OkGo.post<BaseResponse<Void>>("https://backend.example/")
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(mContext) {
                    override fun onSuccess(response: BaseResponse<Void>?) {
                        if (mRootView != null && response != null) {
                            // info, not data, is read because the reply is declared with a Void
                            // payload. The view is skipped when info is null.
                            val data = response!!.info
                            if (data != null) {
                                mRootView!!.setData(data)
                            }
                        }
                    }
                })
    }
}
