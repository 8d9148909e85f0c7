/*
 * Sends one OkGo POST to the URL returned by StringUrlUtils.addString and hands the reply's info
 * field to the view.
 */
package com.dorromex.yiguo.mvp.presenter

import android.content.Context

import com.dorromex.yiguo.base.BasePresenter
import com.dorromex.yiguo.http.BaseResponse
import com.dorromex.yiguo.http.JsonCallback
import com.dorromex.yiguo.mvp.contract.AboutContract
import com.dorromex.yiguo.utils.StringUrlUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class AboutPresenter(context: Context) : BasePresenter<AboutContract.View>(context), AboutContract.Presenter {

    override fun getData(url: String, params: HttpParams) {
        // The request is tagged with mContext so OkGo can cancel it by that tag, and because the
        // body type is Void only info is read.
        OkGo.post<BaseResponse<Void>>(StringUrlUtils.addString(url)).tag(mContext)
        .params(params)
        .execute(object : JsonCallback<BaseResponse<Void>>(mContext) {

            override fun onSuccess(success: BaseResponse<Void>?) {
                // The view is not called when the response, its info or mRootView is null.
                success?.info?.let {
                    mRootView?.setData(it)
                }
            }
        })
    }
}
