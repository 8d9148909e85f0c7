/*
 * Issues one POST with an empty parameter set to a fixed backend address and reports the
 * response's info text to the view through setData.
 */
package com.dorromex.yiguo.mvp.presenter

import android.content.Context

import com.dorromex.yiguo.base.BasePresenter
import com.dorromex.yiguo.http.BaseResponse
import com.dorromex.yiguo.http.JsonCallback
import com.dorromex.yiguo.mvp.contract.RegisterContract
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class RegisterPresenter(context: Context) : BasePresenter<RegisterContract.View>(context), RegisterContract.Presenter {

    override fun getData() {
        val params = HttpParams()
        // The body type is Void, so only the info field of the response is used. If the view, the
        // response or info is null, nothing reaches the view.
        OkGo.post<BaseResponse<Void>>("https://backend.example/")
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(mContext) {
                    override fun onSuccess(success: BaseResponse<Void>?) {

                        if (mRootView != null) {
                            if (success!=null){
                                if(success.info!=null){
                                    mRootView?.setData(success.info!!)}
                            }
                        }
                    }

                })
    }
}
