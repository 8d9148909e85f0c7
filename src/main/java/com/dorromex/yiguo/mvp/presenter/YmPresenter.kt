/*
 * Posts the caller's params to the URL built by StringUrlUtils.addString and returns only the
 * response's info text to the view through setData. The response is typed with Void, so no data
 * payload is read.
 */
package com.dorromex.yiguo.mvp.presenter

import android.content.Context

import com.dorromex.yiguo.base.BasePresenter
import com.dorromex.yiguo.http.BaseResponse
import com.dorromex.yiguo.http.JsonCallback
import com.dorromex.yiguo.mvp.contract.YmContract
import com.dorromex.yiguo.utils.StringUrlUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class YmPresenter(context: Context):BasePresenter<YmContract.View>(context),YmContract.Presenter {
    override fun getData(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<Void>>(StringUrlUtils.addString(url)).tag(mContext).params(params).execute(object : JsonCallback<BaseResponse<Void>>(mContext) {

            override fun onSuccess(success: BaseResponse<Void>?) {
                // These checks run when the reply arrives, so if mRootView is null by then the
                // result is discarded.
                if (mRootView != null && success != null) {
                    success!!.info?.let { mRootView?.setData(it) }
                }
            }
        })
    }


}
