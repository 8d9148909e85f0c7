/*
 * Posts a url and parameter set that the caller supplies, and passes the response's info text to
 * the bound Extension2Contract.View. The url is first passed through StringUrlUtils.addString.
 * This presenter adds no parameters, so the caller must build the whole HttpParams, including any
 * token.
 */
package com.dorromex.yiguo.mvp.presenter

import android.content.Context

import com.dorromex.yiguo.base.BasePresenter
import com.dorromex.yiguo.http.BaseResponse
import com.dorromex.yiguo.http.JsonCallback
import com.dorromex.yiguo.mvp.contract.Extension2Contract
import com.dorromex.yiguo.utils.StringUrlUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class Extension2Presenter(context: Context) : BasePresenter<Extension2Contract.View>(context), Extension2Contract.Presenter {

    override fun getData(url: String, params: HttpParams) {

        OkGo.post<BaseResponse<Void>>(StringUrlUtils.addString(url))
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(mContext) {

                    // The body is typed Void, so only info matters. setData runs only if the view,
                    // the response and info are all non-null.
                    override fun onSuccess(success: BaseResponse<Void>?) {
                        if (mRootView != null) {
                            if (success != null) {
                                val info = success.info
                                if (info != null) {
                                    mRootView?.setData(info)

                                }

                            }
                        }
                    }
                })

    }


}
