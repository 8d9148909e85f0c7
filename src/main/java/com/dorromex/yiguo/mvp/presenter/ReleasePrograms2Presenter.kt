/*
 * Loads a JmDataBean and submits a release request, each posted to an address built by
 * StringUrlUtils.addString. Both results go to the view's setData, so the view tells them apart
 * only by the overload's parameter type, JmDataBean or FBNeam. Only the release request reports
 * failures, through setError.
 */
package com.dorromex.yiguo.mvp.presenter

import android.content.Context

import com.dorromex.yiguo.base.BasePresenter
import com.dorromex.yiguo.bean.FBNeam
import com.dorromex.yiguo.bean.JmDataBean
import com.dorromex.yiguo.http.BaseResponse
import com.dorromex.yiguo.http.JsonCallback
import com.dorromex.yiguo.mvp.contract.ReleasePrograms2Contract
import com.dorromex.yiguo.utils.StringUrlUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response

class ReleasePrograms2Presenter(context: Context) : BasePresenter<ReleasePrograms2Contract.View>(context), ReleasePrograms2Contract.Presenter {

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
                        // super.onError runs before setError, so the base callback's own failure
                        // handling happens first. setError is called only while a view is
                        // attached.
                        super.onError(response)
                        if (mRootView != null) {
                            mRootView?.setError()
                        }
                    }
                })
    }

    override fun getData(url:String,params: HttpParams) {
        OkGo.post<BaseResponse<JmDataBean>>(StringUrlUtils.addString(url))
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<JmDataBean>>(mContext) {
                    override fun onSuccess(success: BaseResponse<JmDataBean>?) {

                        // A null view, response or data ends the call with nothing shown. getData
                        // has no error override, so its failures are handled only by the base
                        // callback.
                        if (mRootView != null && success != null) {
                            if (success.data != null) {
                                mRootView?.setData(success.data!!)
                            }
                        }
                    }

                })
    }
}
