/*
 * Drives three independent POSTs for one view, each to a URL built by StringUrlUtils.addString and
 * tagged with the context. getData3 delivers a list of LWBean to setData3, getData delivers the
 * info field of a body-less reply to setData, and getData2 delivers a single YhqxBean to setData2.
 * Each result goes only to its own view method, so the calls may be made and answered in any
 * order.
 */
package com.dorromex.yiguo.mvp.presenter

import android.content.Context

import com.dorromex.yiguo.base.BasePresenter
import com.dorromex.yiguo.bean.LWBean
import com.dorromex.yiguo.bean.YhqxBean
import com.dorromex.yiguo.http.BaseResponse
import com.dorromex.yiguo.http.JsonCallback
import com.dorromex.yiguo.mvp.contract.AppointmentContract
import com.dorromex.yiguo.utils.StringUrlUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

import java.util.ArrayList

class AppointmentPresenter(context: Context) : BasePresenter<AppointmentContract.View>(context), AppointmentContract.Presenter{
    /**
     * The list arrives in the data field; a null data field means setData3 is not called, but an
     * empty list still is.
     */
    override fun getData3(url: String, params: HttpParams) {

        OkGo.post<BaseResponse<ArrayList<LWBean>>>(StringUrlUtils.addString(url)).tag(mContext)
            .params(params)
            .execute(object : JsonCallback<BaseResponse<ArrayList<LWBean>>>(mContext) {
                override fun onSuccess(success: BaseResponse<ArrayList<LWBean>>?) {
                    if (mRootView != null && success != null) {
                        success.data?.let {
                            mRootView?.setData3(it)
                        }
                    }
                }

            })
    }

    override fun getData(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<Void>>(StringUrlUtils.addString(url)).tag(mContext)
            .params(params)
            .execute(object : JsonCallback<BaseResponse<Void>>(mContext,true) {
                override fun onSuccess(success: BaseResponse<Void>?) {
                    if (mRootView != null && success != null) {
                        success.info?.let {
                            mRootView?.setData(it)
                        }
                    }
                }

            })
    }

    /**
     * A single YhqxBean object, not a list, is read from data here.
     */
    override fun getData2(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<YhqxBean>>(StringUrlUtils.addString(url)).tag(mContext)
            .params(params)
            .execute(object : JsonCallback<BaseResponse<YhqxBean>>(mContext) {
                override fun onSuccess(success: BaseResponse<YhqxBean>?) {
                    // No onError override exists in this class, so a failure in any of the three
                    // calls produces no view call here.
                    if (mRootView != null && success != null) {
                        success.data?.let {
                            mRootView?.setData2(it)
                        }
                    }
                }

            })
    }

}
