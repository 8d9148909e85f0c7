/*
 * Forwards a caller-built request to the server and returns the reply's info to
 * VideoplayContract.View. The URL is first passed through StringUrlUtils.addString, and the
 * request is tagged with mContext so it can be cancelled by that tag. No data payload is expected.
 */
package com.dorromex.yiguo.mvp.presenter

import android.content.Context
import com.dorromex.yiguo.base.BasePresenter
import com.dorromex.yiguo.http.BaseResponse
import com.dorromex.yiguo.http.JsonCallback
import com.dorromex.yiguo.mvp.contract.VideoplayContract
import com.dorromex.yiguo.utils.StringUrlUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class VideoplayPresenter(context: Context) : BasePresenter<VideoplayContract.View>(context), VideoplayContract.Presenter {
    override fun getData(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<Void>>(StringUrlUtils.addString(url))
            .tag(mContext)
            .params(params)
            .execute(object : JsonCallback<BaseResponse<Void>>(mContext){
                override fun onSuccess(success: BaseResponse<Void>?) {
                    // A detached view, a null response or a missing info leaves setData uncalled.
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
