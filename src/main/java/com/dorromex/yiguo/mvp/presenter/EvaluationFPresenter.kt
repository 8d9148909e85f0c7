/*
 * Sends two OkGo POST requests and passes the parsed lists to the bound EvaluationFContract.View.
 * getData sends is_comment, the user token and p to the men's comment-list endpoint and hands a
 * List<EvaluationFBean> to setData. get_comment_tag sends the token and a member_id and hands a
 * List<CommentTagBean> to setCommentTag. Both share mContext and mRootView from BasePresenter and
 * can be called in any order.
 */
package com.dorromex.yiguo.mvp.presenter

import android.content.Context

import com.dorromex.yiguo.base.BasePresenter
import com.dorromex.yiguo.bean.CommentTagBean
import com.dorromex.yiguo.bean.EvaluationFBean
import com.dorromex.yiguo.http.BaseResponse
import com.dorromex.yiguo.http.JsonCallback
import com.dorromex.yiguo.mvp.contract.EvaluationFContract
import com.dorromex.yiguo.utils.AccountUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class EvaluationFPresenter(context: Context) : BasePresenter<EvaluationFContract.View>(context), EvaluationFContract.Presenter {
    override fun getData(is_comment: Int, p: Int) {
        val params = HttpParams()
        params.put("is_comment", is_comment)
        params.put("token", AccountUtils.getUserToken())
        params.put("p", p)
        // Tagging with mContext ties the request to that context, so OkGo can cancel it by the
        // same tag.
        OkGo.post<BaseResponse<List<EvaluationFBean>>>("https://api.backend.example/index.php//Api/Push/get_comment_list_man")
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<List<EvaluationFBean>>>(mContext) {

                    // The view gets a result only when mRootView, the response and its data are
                    // all non-null. Otherwise the response is dropped with no call. A non-null
                    // empty list is still passed on, so the view can receive setData with zero
                    // items.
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

    override fun get_comment_tag(member_id: String) {
        val params = HttpParams()
        params.put("token", AccountUtils.getUserToken())
        params.put("member_id", member_id)
        OkGo.post<BaseResponse<List<CommentTagBean>>>("https://api.backend.example/index.php//Api/Index/get_comment_tag")
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<List<CommentTagBean>>>(mContext,true) {

                    override fun onSuccess(success: BaseResponse<List<CommentTagBean>>?) {
                        if (mRootView != null) {
                            if (success != null) {
                                val data = success.data
                                if (data != null) {
                                    mRootView?.setCommentTag(data)

                                }

                            }
                        }
                    }
                })
    }
}
