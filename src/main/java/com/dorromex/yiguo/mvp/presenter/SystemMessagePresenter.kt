/*
 * Requests a SystemMessageBean using only the stored user token and hands it to the view; unlike
 * the URL-driven presenters, the endpoint is fixed and getData takes no arguments.
 */
package com.dorromex.yiguo.mvp.presenter

import android.content.Context
import com.dorromex.yiguo.base.BasePresenter
import com.dorromex.yiguo.bean.SystemMessageBean
import com.dorromex.yiguo.http.BaseResponse
import com.dorromex.yiguo.http.JsonCallback
import com.dorromex.yiguo.mvp.contract.SystemMessageContract
import com.dorromex.yiguo.utils.AccountUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class SystemMessagePresenter(context: Context) : BasePresenter<SystemMessageContract.View>(context), SystemMessageContract.Presenter {
    override fun getData() {
        val params = HttpParams()
        // The token is read at call time, so each request uses whatever AccountUtils holds at that
        // moment.
        params.put("token", AccountUtils.getUserToken())

        OkGo.post<BaseResponse<SystemMessageBean?>>("https://backend.app.example/index.php//Api/Push/get_push_number").tag(mContext).params(params).execute(object : JsonCallback<BaseResponse<SystemMessageBean?>>(mContext) {
            override fun onSuccess(success: BaseResponse<SystemMessageBean?>?) {
                // The view is not updated when the view, the body or its data is null.
                if (mRootView != null && success != null && success.data != null) {
                    mRootView?.setData(success.data!!)
                }
            }
        })
    }
}
