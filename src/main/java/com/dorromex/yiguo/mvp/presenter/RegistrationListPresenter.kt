/*
 * Loads a JmBmBean list and submits a second request whose outcome is reported as text. Both are
 * posted to addresses built by StringUrlUtils.addString with parameters supplied by the caller.
 * getData passes the list to setData, and getData2 passes the response's info to setData2.
 */
package com.dorromex.yiguo.mvp.presenter

import android.content.Context

import com.dorromex.yiguo.base.BasePresenter
import com.dorromex.yiguo.bean.JmBmBean
import com.dorromex.yiguo.http.BaseResponse
import com.dorromex.yiguo.http.JsonCallback
import com.dorromex.yiguo.mvp.contract.RegistrationListContract
import com.dorromex.yiguo.utils.StringUrlUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class RegistrationListPresenter(context: Context) : BasePresenter<RegistrationListContract.View>(context), RegistrationListContract.Presenter {

    override fun getData2(url:String,params: HttpParams) {
        // With a Void body type the payload is ignored and only info is read, so a response
        // without info produces no view call.
        OkGo.post<BaseResponse<Void>>(StringUrlUtils.addString(url))
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(mContext) {
                    override fun onSuccess(success: BaseResponse<Void>?) {

                        if (mRootView != null) {
                            if (success!=null){
                                if(success.info!=null){
                                    mRootView?.setData2(success.info!!)}
                            }
                        }
                    }

                })
    }

    override fun getData(url:String,params: HttpParams) {
        // The list goes to the view as the response holds it. An empty list still reaches setData,
        // while a null data field stops before the view.
        OkGo.post<BaseResponse<ArrayList<JmBmBean>>>(StringUrlUtils.addString(url))
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<ArrayList<JmBmBean>>>(mContext) {
                    override fun onSuccess(success: BaseResponse<ArrayList<JmBmBean>>?) {

                        if (mRootView != null) {
                            if (success!=null){
                                if(success.data!=null){
                                    mRootView?.setData(success.data!!)}
                            }
                        }
                    }

                })
    }
}
