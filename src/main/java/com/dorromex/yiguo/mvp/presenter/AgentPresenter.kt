/*
 * Posts params to a URL built by StringUrlUtils.addString and passes the response's info field to
 * the view's setData.
 */
package com.dorromex.yiguo.mvp.presenter

import android.content.Context

import com.dorromex.yiguo.base.BasePresenter
import com.dorromex.yiguo.http.BaseResponse
import com.dorromex.yiguo.http.JsonCallback
import com.dorromex.yiguo.mvp.contract.AgentContract
import com.dorromex.yiguo.utils.StringUrlUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class AgentPresenter(context: Context) : BasePresenter<AgentContract.View>(context), AgentContract.Presenter{
    /**
     * No onError override exists here, so failures are handled only inside JsonCallback and the
     * view gets no call for them.
     */
    override fun getData(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<Void>>(StringUrlUtils.addString(url)).tag(mContext)
            .params(params)
            .execute(object : JsonCallback<BaseResponse<Void>>(mContext) {
                override fun onSuccess(success: BaseResponse<Void>?) {
                    // Nothing reaches the view if it is detached, the body is null, or info is
                    // null.
                    if (mRootView != null && success != null) {
                        success.info?.let {
                            mRootView?.setData(it)
                        }
                    }
                }
            })
    }

}
