/*
 * Loads one page of comment-or-like records for the signed-in user and passes the list to the
 * attached view. The caller gives the page number and endpoint, and AccountUtils supplies the
 * token.
 */
package com.dorromex.yiguo.mvp.presenter

import android.content.Context

import com.dorromex.yiguo.base.BasePresenter
import com.dorromex.yiguo.bean.CommentsOrZanBean
import com.dorromex.yiguo.http.BaseResponse
import com.dorromex.yiguo.http.JsonCallback
import com.dorromex.yiguo.mvp.contract.CommentsContract
import com.dorromex.yiguo.utils.AccountUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class CommentsPresenter(context: Context) : BasePresenter<CommentsContract.View>(context), CommentsContract.Presenter {
    /**
     * The url is posted as given, without StringUrlUtils. Only onSuccess is overridden here, so
     * the view hears nothing on failure.
     */
    override fun getData(p: Int, url: String) {
        val params = HttpParams()
        params.put("token", AccountUtils.getUserToken())
        params.put("p", p)
        OkGo.post<BaseResponse<MutableList<CommentsOrZanBean>?>>(url)
                .tag(mContext)                        // 请求的 tag, 主要用于取消对应的请求
                .params(params)
                .execute(object: JsonCallback<BaseResponse<MutableList<CommentsOrZanBean>?>>(mContext){
                    override fun onSuccess(success: BaseResponse<MutableList<CommentsOrZanBean>?>?) {
                        // A detached view, a null response or null data ends the call quietly, but
                        // an empty non-null list is still passed to setData.
                        if(mRootView!=null&&success!=null){
                            if(success.data!=null)
                                mRootView?.setData(success.data!!)

                        }
                    }
                })
    }

}
