/*
 * Handles two independent POSTs for one view, each to a URL built by StringUrlUtils.addString and
 * tagged with the context. getData forwards a list of AppointmentBean to setData, and getData2
 * forwards the info field of a body-less reply to setData2.
 */
package com.dorromex.yiguo.mvp.presenter

import android.content.Context

import com.dorromex.yiguo.base.BasePresenter
import com.dorromex.yiguo.bean.AppointmentBean
import com.dorromex.yiguo.http.BaseResponse
import com.dorromex.yiguo.http.JsonCallback
import com.dorromex.yiguo.mvp.contract.Appointment2Contract
import com.dorromex.yiguo.utils.StringUrlUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

import java.util.ArrayList

class Appointment2Presenter(context: Context) : BasePresenter<Appointment2Contract.View>(context),
    Appointment2Contract.Presenter{
    override fun getData2(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<Void>>(StringUrlUtils.addString(url)).tag(mContext)
            .params(params)
            .execute(object : JsonCallback<BaseResponse<Void>>(mContext) {
                override fun onSuccess(success: BaseResponse<Void>?) {
                    // This is skipped when the view is detached or the body or info is null, and
                    // no failure path calls the view.
                    if (mRootView != null && success != null) {
                        success.info?.let {
                            mRootView?.setData2(it)
                        }
                    }
                }
            })
    }

    override fun getData(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<ArrayList<AppointmentBean>>>(StringUrlUtils.addString(url)).tag(mContext)
            .params(params)
            .execute(object : JsonCallback<BaseResponse<ArrayList<AppointmentBean>>>(mContext) {
                override fun onSuccess(success: BaseResponse<ArrayList<AppointmentBean>>?) {
                    // A null data field leaves the view untouched, but an empty list is still
                    // delivered.
                    if (mRootView != null && success != null) {
                        success.data?.let {
                            mRootView?.setData(it)
                        }
                    }
                }

            })    }

}
