/*
 * Fetches the list of complaint types and submits a complaint, both to fixed backend addresses,
 * with the stored user token as a parameter. getData hands the type list to setData. add_complaint
 * sends the member, type id, text and image value, then passes the response's info text to
 * setComplaint.
 */
package com.dorromex.yiguo.mvp.presenter

import android.content.Context

import com.dorromex.yiguo.base.BasePresenter
import com.dorromex.yiguo.bean.ComplaintTypeBean
import com.dorromex.yiguo.http.BaseResponse
import com.dorromex.yiguo.http.JsonCallback
import com.dorromex.yiguo.mvp.contract.ReportContract
import com.dorromex.yiguo.utils.AccountUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class ReportPresenter(context: Context) : BasePresenter<ReportContract.View>(context), ReportContract.Presenter {

    override fun getData() {
        val params = HttpParams()
        // The token is read from AccountUtils on each call rather than kept in the presenter.
        params.put("token", AccountUtils.getUserToken())
       OkGo.post<BaseResponse<List<ComplaintTypeBean>>>("https://backend.example/index.php//Api/Index/get_complaint_type")
               .tag(mContext)
               .params(params)
               .execute(object : JsonCallback<BaseResponse<List<ComplaintTypeBean>>>(mContext) {
                   override fun onSuccess(success: BaseResponse<List<ComplaintTypeBean>>?) {
                       if (mRootView != null&&success!=null) {
                           if (success.data!=null){
                               mRootView?.setData(success.data!!)
                           }

                       }

                   }
               })


    }

    /**
     * All four arguments are forwarded unchanged as form fields of the same names, alongside the
     * token.
     */
    override fun add_complaint(member_id: String, complaint_type_id: String, content: String, complaint_img: String) {
        val params = HttpParams()
        params.put("token", AccountUtils.getUserToken())
        params.put("member_id", member_id)
        params.put("complaint_type_id", complaint_type_id)
        params.put("content", content)
        params.put("complaint_img", complaint_img)
        OkGo.post<BaseResponse<Void>>("https://backend.example/index.php//Api/Index/add_complaint")
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(mContext) {
                    // Only info is read from the Void-typed response. A null view, response or
                    // info ends the call without notifying the view.
                    override fun onSuccess(success: BaseResponse<Void>?) {
                        if (mRootView != null && success != null) {
                            if (success.info != null) {
                                mRootView?.setComplaint(success.info!!)
                            }

                        }

                    }
                })


    }
}
