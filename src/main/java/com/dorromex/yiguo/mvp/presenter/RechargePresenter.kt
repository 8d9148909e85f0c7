/*
 * Sends three kinds of POST requests for a recharge screen and hands each decoded result to the
 * attached view. Every method builds its endpoint through StringUrlUtils.addString, tags the
 * request with the presenter's context and parses the body as a BaseResponse with a different
 * payload type: a GbBean list, a plain string or a WxPayBean. Each success handler runs the same
 * chain of checks: the view is present, the response is present and the data is present. Only then
 * does it call the matching setData, setData2 or setData3. If any check fails, the call ends
 * silently and the view is never called.
 */
package com.dorromex.yiguo.mvp.presenter

import android.content.Context

import com.dorromex.yiguo.base.BasePresenter
import com.dorromex.yiguo.bean.GbBean
import com.dorromex.yiguo.bean.WxPayBean
import com.dorromex.yiguo.http.BaseResponse
import com.dorromex.yiguo.http.JsonCallback
import com.dorromex.yiguo.mvp.contract.RechargeContract
import com.dorromex.yiguo.utils.StringUrlUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class RechargePresenter(context: Context) : BasePresenter<RechargeContract.View>(context), RechargeContract.Presenter {

    /**
     * Tagging with mContext lets OkGo cancel this request together with any others that share the
     * same tag. The WxPayBean payload goes to setData3.
     */
    override fun getData3(url:String,params: HttpParams) {
        OkGo.post<BaseResponse<WxPayBean>>(StringUrlUtils.addString(url))
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<WxPayBean>>(mContext) {
                    override fun onSuccess(success: BaseResponse<WxPayBean>?) {

                        if (mRootView != null) {
                            if (success!=null){
                                if(success.data!=null){
                                    mRootView?.setData3(success.data!!)}
                            }
                        }
                    }

                })
    }

    /**
     * Follows the same flow as getData3, but the payload is read as a string and handed to
     * setData2.
     */
    override fun getData2(url:String,params: HttpParams) {
        OkGo.post<BaseResponse<String>>(StringUrlUtils.addString(url))
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<String>>(mContext) {
                    override fun onSuccess(success: BaseResponse<String>?) {

                        if (mRootView != null) {
                            if (success!=null){
                                if(success.data!=null){
                                    mRootView?.setData2(success.data!!)}
                            }
                        }
                    }

                })
    }

    override fun getData(url:String,params: HttpParams) {
        OkGo.post<BaseResponse<ArrayList<GbBean>>>(StringUrlUtils.addString(url))
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<ArrayList<GbBean>>>(mContext) {
                    override fun onSuccess(success: BaseResponse<ArrayList<GbBean>>?) {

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
