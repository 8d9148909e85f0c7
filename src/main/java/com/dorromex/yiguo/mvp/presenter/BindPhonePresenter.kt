/*
 * Sends two caller-built requests to URLs passed through StringUrlUtils.addString and reports the
 * server's info message back to the view. getData2 and getData differ only in which view method
 * gets the message and in that getData2 also calls setError when the request fails. The caller
 * owns the HttpParams, so any token or field must already be in them.
 */
package com.dorromex.yiguo.mvp.presenter

import android.content.Context

import com.dorromex.yiguo.base.BasePresenter
import com.dorromex.yiguo.http.BaseResponse
import com.dorromex.yiguo.http.JsonCallback
import com.dorromex.yiguo.mvp.contract.BindPhoneContract
import com.dorromex.yiguo.utils.StringUrlUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response

class BindPhonePresenter(context: Context) : BasePresenter<BindPhoneContract.View>(context), BindPhoneContract.Presenter {
    override fun getData2(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<Void>>(StringUrlUtils.addString(url))
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(mContext) {

                    override fun onSuccess(success: BaseResponse<Void>?) {
                        if (mRootView != null && success != null) {
                            success.info?.let { mRootView?.setData2(it) }

                        }
                    }

                    // super.onError runs first so the base callback's own error handling still
                    // happens, then the view is told; the safe call makes this a no-op once the
                    // view is detached.
                    override fun onError(response: Response<BaseResponse<Void>>?) {
                        super.onError(response)
                        mRootView?.setError()
                    }

                })
    }

    /**
     * Has no onError override, so a failure here leaves the view untouched apart from whatever the
     * base callback does.
     */
    override fun getData(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<Void>>(StringUrlUtils.addString(url))
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(mContext) {

                    override fun onSuccess(success: BaseResponse<Void>?) {
                        if (mRootView != null && success != null) {
                            success.info?.let { mRootView?.setData(it) }
                        }
                    }
                })
    }
}
