/*
 * Loads the blacklist and sends a second caller-defined request through the same endpoint scheme.
 * getData expects an ArrayList<BlackBean> and passes it to setData, while getData2 expects no body
 * and passes the info message to setData2. Both route url through StringUrlUtils.addString and
 * post the caller's params unchanged.
 */
package com.dorromex.yiguo.mvp.presenter

import android.content.Context

import com.dorromex.yiguo.base.BasePresenter
import com.dorromex.yiguo.bean.BlackBean
import com.dorromex.yiguo.http.BaseResponse
import com.dorromex.yiguo.http.JsonCallback
import com.dorromex.yiguo.mvp.contract.BlacklistContract
import com.dorromex.yiguo.utils.StringUrlUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

import java.util.ArrayList

class BlacklistPresenter(context: Context) : BasePresenter<BlacklistContract.View>(context), BlacklistContract.Presenter {
    /**
     * The URL and params are chosen by the caller; only the info text comes back, and a null info
     * means setData2 is skipped.
     */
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
                })
    }

    override fun getData(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<ArrayList<BlackBean>>>(StringUrlUtils.addString(url))
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<ArrayList<BlackBean>>>(mContext) {

                    // An empty list is still passed to setData, so the view sees an empty
                    // blacklist rather than no update.
                    override fun onSuccess(success: BaseResponse<ArrayList<BlackBean>>?) {
                        if (mRootView != null && success != null) {
                            success.data?.let { mRootView?.setData(it) }
                        }
                    }
                })
    }
}
