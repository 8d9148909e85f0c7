/*
 * Posts caller-supplied params to a caller-chosen url, passed through StringUrlUtils.addString,
 * and forwards only the info value of a Void-typed response to the view's setData.
 */
package com.dorromex.yiguo.mvp.presenter

import android.content.Context

import com.dorromex.yiguo.base.BasePresenter
import com.dorromex.yiguo.http.BaseResponse
import com.dorromex.yiguo.http.JsonCallback
import com.dorromex.yiguo.mvp.contract.InvitationRankingContract
import com.dorromex.yiguo.utils.StringUrlUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class InvitationRankingPresenter(context: Context) : BasePresenter<InvitationRankingContract.View>(context),InvitationRankingContract.Presenter{
    override fun getData(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<Void>>(StringUrlUtils.addString(url))
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(mContext)
                {
                    override fun onSuccess(t: BaseResponse<Void>?) {
                        if(mRootView==null||t==null)return
                        // A null info value ends the callback without a view call.
                        if(t!!.info==null)return
                        mRootView?.setData(t.info)
                    }
                })
    }
}
