/*
 * Posts an empty HttpParams to a fixed address through OkGo, tagged with mContext, and gives the
 * reply's info to setData only when both the reply and info are non-null.
 */
package com.dorromex.yiguo.mvp.presenter

import android.content.Context

import com.dorromex.yiguo.base.BasePresenter
import com.dorromex.yiguo.http.BaseResponse
import com.dorromex.yiguo.http.JsonCallback
import com.dorromex.yiguo.mvp.contract.AboutTaWomenContract
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class AboutTaWomenPresenter(context: Context) : BasePresenter<AboutTaWomenContract.View>(context),
	 AboutTaWomenContract.Presenter {

    override fun getData() {
        val params = HttpParams()
        // No token or other field is added, so the request carries no parameters.
        OkGo.post<BaseResponse<Void>>("https://api.example/").tag(mContext)
            .params(params)
            .execute(object : JsonCallback<BaseResponse<Void>>(mContext) {

                override fun onSuccess(success: BaseResponse<Void>?) {
                    success?.info?.let {
                        mRootView?.setData(it)
                    }
                }
            })
    }
}
