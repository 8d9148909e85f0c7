/*
 * Posts the caller's params to the url, after StringUrlUtils.addString has processed it, and
 * passes the response's info field to the DynamicContract view's setData. When the view, the
 * response or info is null, the result is dropped, and failures are left entirely to JsonCallback.
 */
package com.dorromex.yiguo.mvp.presenter

import android.content.Context

import com.dorromex.yiguo.base.BasePresenter
import com.dorromex.yiguo.http.BaseResponse
import com.dorromex.yiguo.http.JsonCallback
import com.dorromex.yiguo.mvp.contract.DynamicContract
import com.dorromex.yiguo.utils.StringUrlUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class DynamicPresenter(context: Context) : BasePresenter<DynamicContract.View>(context),DynamicContract.Presenter {
    override fun getData(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<Void>>(StringUrlUtils.addString(url))
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(mContext) {
                    override fun onSuccess(response: BaseResponse<Void>?) {
                        if (mRootView!=null&&response!=null) {
                            var data=response.info
                            if (data!=null) {
                                mRootView?.setData(data)
                            }
                        }
                    }
                })
    }
}
