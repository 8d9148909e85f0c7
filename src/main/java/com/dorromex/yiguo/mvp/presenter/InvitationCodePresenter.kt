/*
 * Sends an invitation code with the account token to a fixed endpoint and reports back through two
 * paths. A non-null info value goes to setData, and a request error goes to setError after the
 * base callback's own error handling.
 */
package com.dorromex.yiguo.mvp.presenter

import android.content.Context

import com.dorromex.yiguo.base.BasePresenter
import com.dorromex.yiguo.http.BaseResponse
import com.dorromex.yiguo.http.JsonCallback
import com.dorromex.yiguo.mvp.contract.InvitationCodeContract
import com.dorromex.yiguo.utils.AccountUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response

class InvitationCodePresenter(context: Context) : BasePresenter<InvitationCodeContract.View>(context),InvitationCodeContract.Presenter{
    override fun getData(invitation_code: String) {
        val params=HttpParams()
        // The code is sent exactly as given; no trimming or empty check is done here.
        params.put("invitation_code",invitation_code)
        params.put("token",AccountUtils.getUserToken())
        OkGo.post<BaseResponse<Void>>("https://api.backend.example/index.php//Api/User/check_invitation_code")
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(mContext, true)
                {
                    override fun onSuccess(t: BaseResponse<Void>?) {
                        if(mRootView==null||t==null)return
                        if(t!!.info==null)return
                        // A success response with null info makes no view call at all, unlike the
                        // error path, which always calls setError when a view is set.
                        mRootView?.setData(t.info)
                    }

                    // super.onError runs first so JsonCallback's error handling still happens
                    // before the view is told through setError.
                    override fun onError(response: Response<BaseResponse<Void>>?) {
                        super.onError(response)
                        if(mRootView==null)return
                        mRootView?.setError()
                    }
                })
    }
}
