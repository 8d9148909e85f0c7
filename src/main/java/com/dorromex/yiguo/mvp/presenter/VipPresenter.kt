/*
 * Sends four caller-built requests and reads each reply as a different response type. Every method
 * posts to a URL passed through StringUrlUtils.addString, uses the caller's HttpParams unchanged,
 * and tags the request with mContext. Because the caller chooses the url, the server action that
 * runs depends on the url passed, not on which method is called. getData and getData7 decode
 * VipInfoBean and GfzBean, while getData2 and getData3 both decode WxPayBean.
 */
package com.dorromex.yiguo.mvp.presenter

import android.content.Context
import com.dorromex.yiguo.base.BasePresenter
import com.dorromex.yiguo.bean.GfzBean
import com.dorromex.yiguo.bean.VipInfoBean
import com.dorromex.yiguo.bean.WxPayBean
import com.dorromex.yiguo.http.BaseResponse
import com.dorromex.yiguo.http.JsonCallback
import com.dorromex.yiguo.mvp.contract.VipContract
import com.dorromex.yiguo.utils.StringUrlUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class VipPresenter(context: Context) : BasePresenter<VipContract.View>(context), VipContract.Presenter {



    /**
     * setData receives the VipInfoBean only when the view, the response and its data are all
     * non-null.
     */
    override fun getData(url: String,params: HttpParams) {
        OkGo.post<BaseResponse<VipInfoBean>>(StringUrlUtils.addString(url))
            .tag(mContext)
            .params(params)
            .execute(object :JsonCallback<BaseResponse<VipInfoBean>>(mContext){
                override fun onSuccess(success: BaseResponse<VipInfoBean>?) {
                    if (mRootView != null && success != null) {
                        var data = success.data
                        if (data != null) {
                            mRootView?.setData(data)
                        }
                    }
                }
            })
    }

    /**
     * Follows the same flow as getData, with GfzBean in place of VipInfoBean, and hands the result
     * to setData7.
     */
    override fun getData7(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<GfzBean>>(StringUrlUtils.addString(url))
            .tag(mContext)
            .params(params)
            .execute(object :JsonCallback<BaseResponse<GfzBean>>(mContext){
                override fun onSuccess(success: BaseResponse<GfzBean>?) {
                    if (mRootView != null && success != null) {
                        var data = success.data
                        if (data != null) {
                            mRootView?.setData7(data)
                        }
                    }
                }
            })
    }

    /**
     * Decodes the reply as WxPayBean, the same response type as getData3.
     */
    override fun getData2(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<WxPayBean>>(StringUrlUtils.addString(url))
            .tag(mContext)
            .params(params)
            .execute(object :JsonCallback<BaseResponse<WxPayBean>>(mContext){
                override fun onSuccess(success: BaseResponse<WxPayBean>?) {
                    if (mRootView != null && success != null) {
                        var data = success.data
                    }
                }

            })
    }

    /**
     * The WxPayBean goes to setData33, and a null data field leaves that method uncalled.
     */
    override fun getData3(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<WxPayBean>>(StringUrlUtils.addString(url))
            .tag(mContext)
            .params(params)
            .execute(object : JsonCallback<BaseResponse<WxPayBean>>(mContext){
                override fun onSuccess(success: BaseResponse<WxPayBean>?) {
                    if (mRootView != null && success != null) {
                        var data = success.data
                        if (data != null) {
                            mRootView?.setData33(data)
                        }
                    }
                }
            })
    }
}
