/*
 * Sends one POST to a fixed endpoint and gives the response's info field to the
 * EaseLookDesImgContract view's setData. The view hears nothing on failure, or when the view, the
 * response or info is null.
 */
package com.dorromex.yiguo.mvp.presenter

import android.content.Context

import com.dorromex.yiguo.base.BasePresenter
import com.dorromex.yiguo.http.BaseResponse
import com.dorromex.yiguo.http.JsonCallback
import com.dorromex.yiguo.mvp.contract.EaseLookDesImgContract
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class EaseLookDesImgPresenter(context: Context) : BasePresenter<EaseLookDesImgContract.View>(context),EaseLookDesImgContract.Presenter {
    override fun getData() {
        // No fields are added, so the request goes out without a token or any other parameter.
        val params = HttpParams()

        OkGo.post<BaseResponse<Void>>("https://backend.example/")
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(mContext) {
                    override fun onSuccess(response: BaseResponse<Void>?) {
                        if (mRootView!=null&&response!=null) {
                            var data=response.info
                            if (data!=null) {
                                mRootView?.setData(data)
                            }
                        }
                    }
                })
    }
}
