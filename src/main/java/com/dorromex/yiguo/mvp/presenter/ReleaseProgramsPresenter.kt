/*
 * Posts three requests for a program release screen: an LWBean list delivered to setData3, a
 * release request whose FBNeam result goes to setData, and a JmDataBean load that also lands in
 * setData. Endpoints come from StringUrlUtils.addString and parameters from the caller. Only the
 * release request overrides onError, turning the failure into a message string for the view.
 */
package com.dorromex.yiguo.mvp.presenter

import android.content.Context

import com.dorromex.yiguo.base.BasePresenter
import com.dorromex.yiguo.bean.FBNeam
import com.dorromex.yiguo.bean.JmDataBean
import com.dorromex.yiguo.bean.LWBean
import com.dorromex.yiguo.http.BaseResponse
import com.dorromex.yiguo.http.JsonCallback
import com.dorromex.yiguo.mvp.contract.ReleaseProgramsContract
import com.dorromex.yiguo.utils.StringUrlUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response

class ReleaseProgramsPresenter(context: Context) : BasePresenter<ReleaseProgramsContract.View>(context), ReleaseProgramsContract.Presenter {

    override fun getData3(url:String,params: HttpParams) {
        OkGo.post<BaseResponse<ArrayList<LWBean>>>(StringUrlUtils.addString(url))
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<ArrayList<LWBean>>>(mContext) {
                    override fun onSuccess(success: BaseResponse<ArrayList<LWBean>>?) {

                        if (mRootView != null && success != null) {
                            if (success.data != null) {
                                // The list arrives unmodified, and an empty list still reaches
                                // setData3.
                                mRootView?.setData3(success.data!!)
                            }
                        }

                    }

                })
    }

    override fun getData2(url:String,params: HttpParams) {
        OkGo.post<BaseResponse<FBNeam>>(StringUrlUtils.addString(url))
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<FBNeam>>(mContext,true) {
                    override fun onSuccess(success: BaseResponse<FBNeam>?) {

                        if (mRootView != null && success != null) {
                            if (success.data != null) {
                                mRootView?.setData(success.data!!)
                            }
                        }
                    }

                    override fun onError(response: Response<BaseResponse<FBNeam>>?) {
                        super.onError(response)
                        if (mRootView!=null){
                            if (response!=null){
                            // The message comes from the response's exception when there is one;
                            // otherwise it is the fixed fallback text. Calling toString on a
                            // nullable value in Kotlin yields the string "null", so an exception
                            // with no localized message shows the text null rather than the
                            // fallback.
                            if (response.exception!=null) mRootView?.setError(response.exception!!.localizedMessage.toString()) else mRootView?.setError("发布失败")
                        }else{
       // A missing response object gets the same fallback text as a response without an exception.
       mRootView?.setError("发布失败")
                            }
                        }

                    }
                })
    }

    override fun getData(url:String,params: HttpParams) {
        OkGo.post<BaseResponse<JmDataBean>>(StringUrlUtils.addString(url))
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<JmDataBean>>(mContext) {
                    // This shares setData with getData2; the JmDataBean overload is chosen by the
                    // payload type.
                    override fun onSuccess(success: BaseResponse<JmDataBean>?) {

                        if (mRootView != null && success != null) {
                            if (success.data != null) {
                                mRootView?.setData(success.data!!)
                            }
                        }
                    }

                })
    }
}
