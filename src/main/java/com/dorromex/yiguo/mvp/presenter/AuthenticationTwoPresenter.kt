/*
 * Sends a POST request with no typed reply body and reports back to the attached view. On success,
 * the reply's info field goes to setData. On failure, JsonCallback's default onError runs first,
 * and then the view's setError is called. Both paths do nothing if the view is no longer attached.
 */
package com.dorromex.yiguo.mvp.presenter

import android.content.Context

import com.dorromex.yiguo.base.BasePresenter
import com.dorromex.yiguo.http.BaseResponse
import com.dorromex.yiguo.http.JsonCallback
import com.dorromex.yiguo.mvp.contract.AuthenticationTwoContract
import com.dorromex.yiguo.utils.StringUrlUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response

class AuthenticationTwoPresenter(context: Context) : BasePresenter<AuthenticationTwoContract.View>(context), AuthenticationTwoContract.Presenter {

    override fun getData(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<Void>>(StringUrlUtils.addString(url))
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(mContext) {

                    // The view, the reply and info must all be non-null before setData is called.
                    override fun onSuccess(success: BaseResponse<Void>?) {
                        mRootView?.run {
                            success?.run {
                                info?.run { mRootView?.setData(this) }
                            }
                        }
                    }

                    override fun onError(response: Response<BaseResponse<Void>>?) {
                        // The parent handling runs before the view is told, so whatever
                        // JsonCallback does for a failed request still happens here.
                        super.onError(response)
                        mRootView?.run {
                            mRootView?.setError()
                        }
                    }
                })
    }
}
