/*
 * Sends OkGo POSTs for the women's comment list and for a comment invitation, and passes the
 * results to the bound EvaluationFWomanContract.View. getData sends is_comment, the user token and
 * p, then hands a List<EvaluationFBean> to setData. invite_comment sends asked_id and the token.
 * Its body is typed as Void, so it forwards only the response's info text through invite_comment.
 * Both use mContext and mRootView from BasePresenter and can be called in any order.
 */
package com.dorromex.yiguo.mvp.presenter

import android.content.Context

import com.dorromex.yiguo.base.BasePresenter
import com.dorromex.yiguo.bean.EvaluationFBean
import com.dorromex.yiguo.http.BaseResponse
import com.dorromex.yiguo.http.JsonCallback
import com.dorromex.yiguo.mvp.contract.EvaluationFWomanContract
import com.dorromex.yiguo.utils.AccountUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class EvaluationFWomanPresenter(context: Context) : BasePresenter<EvaluationFWomanContract.View>(context), EvaluationFWomanContract.Presenter {

    override fun getData(is_comment: Int,p: Int) {
        val params = HttpParams()
        params.put("is_comment", is_comment)
        params.put("token", AccountUtils.getUserToken())
        params.put("p", p)
        OkGo.post<BaseResponse<List<EvaluationFBean>>>("https://api.backend.example/index.php//Api/Push/get_comment_list_woman")
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<List<EvaluationFBean>>>(mContext) {

                    // Because of the nested checks, the view is called only when it, the response
                    // and data are all non-null. A null at any step ends the callback silently.
                    override fun onSuccess(success: BaseResponse<List<EvaluationFBean>>?) {
                        if (mRootView != null) {
                            if (success != null) {
                                val data = success.data
                                if (data != null) {
                                    mRootView?.setData(data)

                                }

                            }
                        }
                    }
                })

    }

    override fun invite_comment(asked_id: String) {
        val params = HttpParams()
        params.put("asked_id", asked_id)
        params.put("token", AccountUtils.getUserToken())
        OkGo.post<BaseResponse<Void>>("https://api.backend.example/index.php//Api/Push/invite_comment")
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(mContext) {

                    // Only info is read here. If the server sends no info, the view gets no
                    // callback even though the request completed.
                    override fun onSuccess(success: BaseResponse<Void>?) {
                        if (mRootView != null) {
                            if (success != null) {
                                val info = success.info
                                if (info != null) {
                                    mRootView?.invite_comment(info)

                                }

                            }
                        }
                    }
                })

    }


}
