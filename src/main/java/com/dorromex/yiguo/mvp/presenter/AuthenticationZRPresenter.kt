/*
 * Sends a POST request with no typed reply body and forwards the reply's info field to the
 * attached view via setData. The URL passes through StringUrlUtils.addString. The request is
 * tagged with mContext so it can be cancelled by that tag. Failures are handled only by
 * JsonCallback.
 */
package com.dorromex.yiguo.mvp.presenter

import android.content.Context

import com.dorromex.yiguo.base.BasePresenter
import com.dorromex.yiguo.http.BaseResponse
import com.dorromex.yiguo.http.JsonCallback
import com.dorromex.yiguo.mvp.contract.AuthenticationZRContract
import com.dorromex.yiguo.utils.StringUrlUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class AuthenticationZRPresenter(context: Context) : BasePresenter<AuthenticationZRContract.View>(context), AuthenticationZRContract.Presenter {

    override fun getData(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<Void>>(StringUrlUtils.addString(url))
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(mContext) {

                    // Silently skipped when the view is detached or when the reply or its info is
                    // null.
                    override fun onSuccess(success: BaseResponse<Void>?) {
                        mRootView?.run {
                            success?.run {
                                info?.run { mRootView?.setData(this) }
                            }
                        }
                    }
                })
    }

}
