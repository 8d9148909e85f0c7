/*
 * Fetches a single TGBean from an endpoint the caller names and forwards it to the view's setData.
 * The url goes through StringUrlUtils.addString, and the caller's params are sent as form
 * parameters.
 */
package com.dorromex.yiguo.mvp.presenter

import android.content.Context

import com.dorromex.yiguo.base.BasePresenter
import com.dorromex.yiguo.bean.TGBean
import com.dorromex.yiguo.http.BaseResponse
import com.dorromex.yiguo.http.JsonCallback
import com.dorromex.yiguo.mvp.contract.Distribution1Contract
import com.dorromex.yiguo.utils.StringUrlUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class Distribution1Presenter(context: Context) : BasePresenter<Distribution1Contract.View>(context), Distribution1Contract.Presenter {
    override fun getData(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<TGBean>>(StringUrlUtils.addString(url))
                .tag(mContext)                        // 请求的 tag, 主要用于取消对应的请求
                .params(params)
                .execute(object: JsonCallback<BaseResponse<TGBean>>(mContext){
                    // The null checks run in order: view, then response, then data. A miss at any
                    // step skips setData without telling the view.
                    override fun onSuccess(success: BaseResponse<TGBean>?) {
                        if(mRootView!=null&&success!=null){
                            if(success.data!=null)
                            mRootView!!.setData(success.data!!)
                        }
                    }
                })
    }
}
