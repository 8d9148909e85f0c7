/*
 * Loads and saves the user's push-message settings. getData posts the stored token and hands the
 * returned MessageStringBean to the view. edit_setting posts the token plus seven setting strings
 * and hands the server's info text back. Both requests run asynchronously through OkGo, tagged
 * with mContext so they can be cancelled together by that tag. A result reaches the view only when
 * mRootView is set and both the response and its payload are non-null.
 */
package com.dorromex.yiguo.mvp.presenter

import android.content.Context
import com.dorromex.yiguo.base.BasePresenter
import com.dorromex.yiguo.bean.MessageStringBean
import com.dorromex.yiguo.http.BaseResponse
import com.dorromex.yiguo.http.JsonCallback
import com.dorromex.yiguo.mvp.contract.MessageSettingContract
import com.dorromex.yiguo.utils.AccountUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class MessageSettingPresenter(context: Context) : BasePresenter<MessageSettingContract.View>(context), MessageSettingContract.Presenter {


    override fun getData() {
        val params = HttpParams()
        params.put("token", AccountUtils.getUserToken())
        OkGo.post<BaseResponse<MessageStringBean>>("https://api.host.example/index.php//Api/Push/get_setting_info").tag(mContext).params(params).execute(object : JsonCallback<BaseResponse<MessageStringBean>>(mContext, true) {
            override fun onSuccess(success: BaseResponse<MessageStringBean>?) {
                if (mRootView == null || success == null) {
                    return
                }
                mRootView?.setData(success.data ?: return)
            }
        })
    }


    /**
     * Every call sends all seven strings unchanged, each under a key equal to its parameter name,
     * so the caller supplies the full set of settings on each save.
     */
    override fun edit_setting(private_chat: String, program_sign_chat: String, program_square_chat: String, appointment_chat: String, like_chat: String, comment_chat: String, follow_chat: String) {
        val params = HttpParams()
        params.put("token", AccountUtils.getUserToken())
        params.put("private_chat", private_chat)
        params.put("program_sign_chat", program_sign_chat)
        params.put("program_square_chat", program_square_chat)
        params.put("appointment_chat", appointment_chat)
        params.put("like_chat", like_chat)
        params.put("comment_chat", comment_chat)
        params.put("follow_chat", follow_chat)
        OkGo.post<BaseResponse<Void>>("https://api.host.example/index.php//Api/Push/edit_setting").tag(mContext).params(params).execute(object : JsonCallback<BaseResponse<Void>>(mContext) {
            override fun onSuccess(success: BaseResponse<Void>?) {
                if (mRootView == null || success == null) {
                    return
                }
                // The response has no data payload, only info text; when info is null the view is
                // not called at all.
                mRootView?.editSetting(success.info ?: return)
            }
        })
    }


}
