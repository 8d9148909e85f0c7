/*
 * Serves two requests for one view. getData loads a list of AppointmentBean into setData, and
 * getData2 posts an action whose info field goes to setData2. Both post to URLs built by
 * StringUrlUtils.addString and are tagged with the context. Each result goes only to its own view
 * method, so the two calls may be made in any order.
 */
package com.dorromex.yiguo.mvp.presenter

import android.content.Context

import com.dorromex.yiguo.base.BasePresenter
import com.dorromex.yiguo.bean.AppointmentBean
import com.dorromex.yiguo.http.BaseResponse
import com.dorromex.yiguo.http.JsonCallback
import com.dorromex.yiguo.mvp.contract.Appointment1Contract
import com.dorromex.yiguo.utils.StringUrlUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

import java.util.ArrayList

class Appointment1Presenter( context: Context) : BasePresenter<Appointment1Contract.View>(context), Appointment1Contract.Presenter{
    override fun getData2(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<Void>>(StringUrlUtils.addString(url)).tag(mContext)
            .params(params)
            .execute(object : JsonCallback<BaseResponse<Void>>(mContext, true) {
                override fun onSuccess(success: BaseResponse<Void>?) {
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
                    // The list goes to setData as is, so an empty list still reaches the view
                    // while a null data field sends nothing.
                    if (mRootView != null && success != null) {
                        success.data?.let {
                            mRootView?.setData(it)
                        }
                    }
                }

            })    }
}
