/*
 * Posts a request whose URL and parameters both come from the caller, and hands the reply's info
 * to VideoSeeContract.View. getData passes the URL through StringUrlUtils.addString, tags the
 * request with mContext, and expects a response without a data payload.
 */
package com.dorromex.yiguo.mvp.presenter

import android.content.Context
import com.dorromex.yiguo.base.BasePresenter
import com.dorromex.yiguo.http.BaseResponse
import com.dorromex.yiguo.http.JsonCallback
import com.dorromex.yiguo.mvp.contract.VideoSeeContract
import com.dorromex.yiguo.utils.StringUrlUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class VideoSeePresenter(context: Context) : BasePresenter<VideoSeeContract.View>(context), VideoSeeContract.Presenter {
    override fun getData(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<Void>>(StringUrlUtils.addString(url))
            .tag(mContext)
            .params(params)
            .execute(object : JsonCallback<BaseResponse<Void>>(mContext){
                override fun onSuccess(success: BaseResponse<Void>?) {
                    // setData runs only when the view is attached, the response is non-null and
                    // info is present. Otherwise nothing reaches the view.
                    if (mRootView != null && success != null) {
                        var data = success.info
                        if (data != null) {
                            mRootView?.setData(data)
                        }
                    }
                }
            })

    }
}
