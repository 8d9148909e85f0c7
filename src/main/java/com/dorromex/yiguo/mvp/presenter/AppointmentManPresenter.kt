/*
 * Posts caller-given params to a URL built by StringUrlUtils.addString and passes the info field
 * of the reply to the view's setData, with the request tagged by the context.
 */
package com.dorromex.yiguo.mvp.presenter

import android.content.Context

import com.dorromex.yiguo.base.BasePresenter
import com.dorromex.yiguo.http.BaseResponse
import com.dorromex.yiguo.http.JsonCallback
import com.dorromex.yiguo.mvp.contract.AppointmentManContract
import com.dorromex.yiguo.utils.StringUrlUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class AppointmentManPresenter(context: Context) : BasePresenter<AppointmentManContract.View>(context),
    AppointmentManContract.Presenter{
    /**
     * Without an onError override, a failed request leaves the view waiting with no callback from
     * this presenter.
     */
    override fun getData(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<Void>>(StringUrlUtils.addString(url)).tag(mContext)
            .params(params)
            .execute(object : JsonCallback<BaseResponse<Void>>(mContext) {
                override fun onSuccess(success: BaseResponse<Void>?) {
                    // A late reply after the view is detached, or a reply with a null body or null
                    // info, is dropped.
                    if (mRootView != null && success != null) {
                        success.info?.let {
                            mRootView?.setData(it)
                        }
                    }
                }
            })    }
}
