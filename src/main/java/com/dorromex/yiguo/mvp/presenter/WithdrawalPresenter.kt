/*
 * Works like the other withdrawal presenter with the roles swapped. getData posts and forwards
 * only the response's info text to setData. getData2 posts and forwards a GfzBean payload to
 * setData2. Each request goes to the URL produced by StringUrlUtils.addString, carries the
 * caller's params and is tagged with the context.
 */
package com.dorromex.yiguo.mvp.presenter

import android.content.Context

import com.dorromex.yiguo.base.BasePresenter
import com.dorromex.yiguo.bean.GfzBean
import com.dorromex.yiguo.http.BaseResponse
import com.dorromex.yiguo.http.JsonCallback
import com.dorromex.yiguo.mvp.contract.WithdrawalContract
import com.dorromex.yiguo.utils.StringUrlUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class WithdrawalPresenter(context: Context):BasePresenter<WithdrawalContract.View>(context),WithdrawalContract.Presenter {

    override fun getData(url: String, params: HttpParams) {
        // Unlike getData2, this callback gets a second argument of true; what it changes is
        // decided inside JsonCallback.
        OkGo.post<BaseResponse<Void>>(StringUrlUtils.addString(url)).tag(mContext).params(params).execute(object : JsonCallback<BaseResponse<Void>>(mContext, true) {

            override fun onSuccess(success: BaseResponse<Void>?) {
                if (mRootView != null && success != null) {
                    success!!.info?.let { mRootView?.setData(it) }
                }
            }
        })
    }

    override fun getData2(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<GfzBean>>(StringUrlUtils.addString(url)).tag(mContext).params(params).execute(object : JsonCallback<BaseResponse<GfzBean>>(mContext) {

            override fun onSuccess(success: BaseResponse<GfzBean>?) {
                if (mRootView != null && success != null) {
                    // A response whose data is null is dropped without notice, so setData2 only
                    // ever receives non-null GfzBean values.
                    success!!.data?.let { mRootView?.setData2(it) }
                }
            }
        })
    }
}
