/*
 * Sends a POST to the url and HttpParams the caller gives, after passing the url through
 * StringUrlUtils.addString, and reports the response's info string to the bound
 * ExtensionContract.View. No token or other field is added here, so callers must put every
 * parameter the endpoint needs into params.
 */
package com.dorromex.yiguo.mvp.presenter

import android.content.Context

import com.dorromex.yiguo.base.BasePresenter
import com.dorromex.yiguo.http.BaseResponse
import com.dorromex.yiguo.http.JsonCallback
import com.dorromex.yiguo.mvp.contract.ExtensionContract
import com.dorromex.yiguo.utils.StringUrlUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class ExtensionPresenter(context: Context) : BasePresenter<ExtensionContract.View>(context), ExtensionContract.Presenter {

    override fun getData(url: String, params: HttpParams) {

        OkGo.post<BaseResponse<Void>>(StringUrlUtils.addString(url))
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(mContext) {

                    // setData is skipped when the view, the response or info is null. The Void
                    // body carries nothing else to show.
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
