/*
 * Posts a request with a caller-chosen URL and parameters, and passes the reply's info to
 * WebContract.View. The URL goes through StringUrlUtils.addString, and the request carries
 * mContext as its OkGo tag. The response type declares no data payload.
 */
package com.dorromex.yiguo.mvp.presenter

import android.content.Context
import com.dorromex.yiguo.base.BasePresenter
import com.dorromex.yiguo.http.BaseResponse
import com.dorromex.yiguo.http.JsonCallback
import com.dorromex.yiguo.mvp.contract.WebContract
import com.dorromex.yiguo.utils.StringUrlUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class WebPresenter(context: Context) : BasePresenter<WebContract.View>(context), WebContract.Presenter {
    override fun getData(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<Void>>(StringUrlUtils.addString(url))
            .tag(mContext)
            .params(params)
            .execute(object : JsonCallback<BaseResponse<Void>>(mContext){
                override fun onSuccess(success: BaseResponse<Void>?) {
                    // The view is updated only if it is still attached and both the response and
                    // its info are non-null.
                    if (mRootView != null && success != null) {
                        var data = success.info
                        if (data != null) {
                            mRootView?.setData(data)
                        }
                    }
                }
            })
    }
}
