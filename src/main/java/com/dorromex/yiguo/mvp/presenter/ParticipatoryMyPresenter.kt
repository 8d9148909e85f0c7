/*
 * Sends two kinds of asynchronous OkGo POST requests for a ParticipatoryMyContract.View. black
 * sends the user's token, a member id and a type to a fixed endpoint. getData posts
 * caller-supplied params to a caller-supplied path. Results arrive in JsonCallback.onSuccess and
 * reach the view only when both the view and the parsed response are non-null, so a reply that
 * comes after the view is gone, or that has no body, is dropped without any view call.
 */
package com.dorromex.yiguo.mvp.presenter

import android.content.Context

import com.dorromex.yiguo.base.BasePresenter
import com.dorromex.yiguo.bean.CyBean
import com.dorromex.yiguo.http.BaseResponse
import com.dorromex.yiguo.http.JsonCallback
import com.dorromex.yiguo.mvp.contract.ParticipatoryMyContract
import com.dorromex.yiguo.utils.AccountUtils
import com.dorromex.yiguo.utils.StringUrlUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

import java.util.ArrayList

class ParticipatoryMyPresenter(context: Context) : BasePresenter<ParticipatoryMyContract.View>(context), ParticipatoryMyContract.Presenter {

    override fun black(member_id: String, type: String) {
        val params = HttpParams()
        params.put("token", AccountUtils.getUserToken())
        params.put("member_id", member_id)
        params.put("type", type)
        // The reply carries no data payload, so only its info text is passed to view.black; if
        // info is null the view is not called at all.
        OkGo.post<BaseResponse<Void>>("https://backend.example/index.php//Api/User/black")
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(mContext, true) {
                    override fun onSuccess(response: BaseResponse<Void>?) {
                        if (mRootView != null && response != null) {
                            response.info?.let {
                                mRootView?.black(it)
                            }
                        }
                    }

                })
    }

    override fun getData(url: String, params: HttpParams) {

        OkGo.post<BaseResponse<ArrayList<CyBean>>>(StringUrlUtils.addString(url))
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<ArrayList<CyBean>>>(mContext) {
                    override fun onSuccess(response: BaseResponse<ArrayList<CyBean>>?) {
                        if (mRootView != null && response != null) {
                            response.data?.let { mRootView?.setData(it) }
                        }
                    }
                })
    }


}
