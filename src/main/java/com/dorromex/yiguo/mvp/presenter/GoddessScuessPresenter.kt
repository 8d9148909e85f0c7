/*
 * Sends one OkGo POST to a url the caller supplies, after passing it through
 * StringUrlUtils.addString, and carries the caller's HttpParams as given. It then passes the
 * reply's info string to the bound GoddessScuessContract.View via setData.
 */
package com.dorromex.yiguo.mvp.presenter

import android.content.Context

import com.dorromex.yiguo.base.BasePresenter
import com.dorromex.yiguo.http.BaseResponse
import com.dorromex.yiguo.http.JsonCallback
import com.dorromex.yiguo.mvp.contract.GoddessScuessContract
import com.dorromex.yiguo.utils.StringUrlUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class GoddessScuessPresenter(context: Context) : BasePresenter<GoddessScuessContract.View>(context), GoddessScuessContract.Presenter {

    override fun getData(url: String, params: HttpParams) {

        OkGo.post<BaseResponse<Void>>(StringUrlUtils.addString(url))
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(mContext) {

                    // The body type is Void, so info is the only field read. If info, the view or
                    // the response is null, setData is not called.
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
