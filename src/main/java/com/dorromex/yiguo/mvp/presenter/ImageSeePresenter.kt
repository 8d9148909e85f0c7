/*
 * Runs two caller-defined POST requests for an image viewing screen, with the url passed through
 * StringUrlUtils.addString. getData delivers an FSBean payload to setData, and getData2 delivers
 * only the info value of a Void-typed response to setData2.
 */
package com.dorromex.yiguo.mvp.presenter

import android.content.Context

import com.dorromex.yiguo.base.BasePresenter
import com.dorromex.yiguo.bean.FSBean
import com.dorromex.yiguo.http.BaseResponse
import com.dorromex.yiguo.http.JsonCallback
import com.dorromex.yiguo.mvp.contract.ImageSeeContract
import com.dorromex.yiguo.utils.StringUrlUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class ImageSeePresenter(context: Context) : BasePresenter<ImageSeeContract.View>(context),ImageSeeContract.Presenter{
    /**
     * Only info is checked and forwarded; a response whose info is null produces no view call.
     */
    override fun getData2(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<Void>>(StringUrlUtils.addString(url))
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(mContext)
                {
                    override fun onSuccess(t: BaseResponse<Void>?) {
                        if(mRootView==null||t==null)return
                        if(t!!.info==null)return
                        mRootView?.setData2(t.info)
                    }
                })
    }

    /**
     * Neither method adds a token, so any needed parameters must already be in the caller's
     * params.
     */
    override fun getData(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<FSBean>>(StringUrlUtils.addString(url))
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<FSBean>>(mContext)
                {
                    override fun onSuccess(t: BaseResponse<FSBean>?) {
                        if(mRootView==null||t==null)return
                        if(t!!.data==null)return
                        // The null check above makes the !! safe from throwing at this point.
                        mRootView?.setData(t.data!!)
                    }
                })
    }
}
