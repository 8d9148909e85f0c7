/*
 * Sends two POST requests for a withdrawal screen and passes each result to the attached view.
 * getData2 expects a response with no data payload and passes its info text to setData2. getData
 * parses an OutInfoBean payload and passes it to setData. Both build the URL with
 * StringUrlUtils.addString and tag the request with the context. Neither delivers anything when
 * the view or the response is null.
 */
package com.dorromex.yiguo.mvp.presenter

import android.content.Context

import com.dorromex.yiguo.base.BasePresenter
import com.dorromex.yiguo.bean.OutInfoBean
import com.dorromex.yiguo.http.BaseResponse
import com.dorromex.yiguo.http.JsonCallback
import com.dorromex.yiguo.mvp.contract.Withdrawal2Contract
import com.dorromex.yiguo.utils.StringUrlUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class Withdrawal2Presenter(context: Context):BasePresenter<Withdrawal2Contract.View>(context),Withdrawal2Contract.Presenter {
    override fun getData2(url: String, params: HttpParams) {

        // Tagging with mContext groups this request with others under that tag, so OkGo can cancel
        // them together.
        OkGo.post<BaseResponse<Void>>(StringUrlUtils.addString(url)).tag(mContext).params(params).execute(object : JsonCallback<BaseResponse<Void>>(mContext) {

            override fun onSuccess(success: BaseResponse<Void>?) {
                if (mRootView != null && success != null) {
                    // Only the info string is used; when info is null, setData2 is never called
                    // and the view gets no reply.
                    success!!.info?.let { mRootView?.setData2(it) }
                }
            }
        })
    }

    override fun getData(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<OutInfoBean>>(StringUrlUtils.addString(url)).tag(mContext).params(params).execute(object : JsonCallback<BaseResponse<OutInfoBean>>(mContext) {

            override fun onSuccess(success: BaseResponse<OutInfoBean>?) {
                if (mRootView != null && success != null) {
                    success!!.data?.let { mRootView?.setData(it) }
                }
            }
        })
    }
}
