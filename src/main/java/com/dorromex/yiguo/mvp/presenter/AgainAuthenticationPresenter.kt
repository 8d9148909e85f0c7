/*
 * Posts caller-supplied params to a URL built by StringUrlUtils.addString and reports back to the
 * view: the response's info on success through setData, a failure through setError.
 */
package com.dorromex.yiguo.mvp.presenter

import android.content.Context

import com.dorromex.yiguo.base.BasePresenter
import com.dorromex.yiguo.http.BaseResponse
import com.dorromex.yiguo.http.JsonCallback
import com.dorromex.yiguo.mvp.contract.AgainAuthenticationContract
import com.dorromex.yiguo.utils.StringUrlUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response

class AgainAuthenticationPresenter(context: Context) : BasePresenter<AgainAuthenticationContract.View>(context), AgainAuthenticationContract.Presenter{
    override fun getData(url: String, params: HttpParams) {
        // Tagging with the context lets OkGo cancel this request by that tag.
        OkGo.post<BaseResponse<Void>>(StringUrlUtils.addString(url)).tag(mContext)
            .params(params)
            .execute(object : JsonCallback<BaseResponse<Void>>(mContext) {
                override fun onSuccess(success: BaseResponse<Void>?) {
                    // The reply comes later, so the view may already be gone; a null body or a
                    // null info field skips setData.
                    if (mRootView != null && success != null) {
                        success.info?.let {
                            mRootView?.setData(it)
                        }
                    }
                }

                override fun onError(response: Response<BaseResponse<Void>>?) {
                    // The base JsonCallback error handling runs before the view hears of the
                    // failure.
                    super.onError(response)
                    if (mRootView != null){
                        mRootView?.setError()
                    }
                }
            })
    }

}
