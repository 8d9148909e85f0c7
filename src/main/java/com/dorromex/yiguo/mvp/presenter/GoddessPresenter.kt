/*
 * Posts the caller's url, run through StringUrlUtils.addString, with the caller's HttpParams via
 * OkGo, and passes the response's info string to the bound GoddessContract.View through setData.
 * The request is tagged with mContext, and no fields are added here.
 */
package com.dorromex.yiguo.mvp.presenter

import android.content.Context

import com.dorromex.yiguo.base.BasePresenter
import com.dorromex.yiguo.http.BaseResponse
import com.dorromex.yiguo.http.JsonCallback
import com.dorromex.yiguo.mvp.contract.GoddessContract
import com.dorromex.yiguo.utils.StringUrlUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class GoddessPresenter(context: Context) : BasePresenter<GoddessContract.View>(context), GoddessContract.Presenter {

    override fun getData(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<Void>>(StringUrlUtils.addString(url))
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(mContext) {

                    // If the view, the response or info is null, the callback ends without calling
                    // setData.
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
