/*
 * Saves and reloads the first profile-completion step. getData posts photo path, nickname, city,
 * sex, invitation code and the user token, then gives the server's info message to setData.
 * getInfo posts the token alone and gives the returned LoginInfoBean to setInfo so the form can be
 * refilled. Both calls tag the request with mContext and ignore a response when the view is gone
 * or the body is null.
 */
package com.dorromex.yiguo.mvp.presenter

import android.content.Context

import com.dorromex.yiguo.base.BasePresenter
import com.dorromex.yiguo.bean.LoginInfoBean
import com.dorromex.yiguo.http.BaseResponse
import com.dorromex.yiguo.http.JsonCallback
import com.dorromex.yiguo.mvp.contract.BasicInformationContract
import com.dorromex.yiguo.utils.AccountUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class BasicInformationPresenter(context: Context) : BasePresenter<BasicInformationContract.View>(context), BasicInformationContract.Presenter {

    /**
     * The response is typed BaseResponse<Void>, so only the info message is used; if info is null,
     * setData is never called and the view gets no signal.
     */
    override fun getData(photo_path: String, nick_name: String, city: String, sex: String, invitation_code: String) {
        var params = HttpParams()
        params.put("photo_path", photo_path)
        params.put("nick_name", nick_name)
        params.put("city", city)
        params.put("sex", sex)
        params.put("invitation_code", invitation_code)
        params.put("token", AccountUtils.getUserToken())
        OkGo.post<BaseResponse<Void>>("https://api.sample-app.example/index.php//Api/User/improve_first")
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(mContext) {

                    override fun onSuccess(success: BaseResponse<Void>?) {
                        if (mRootView != null && success != null) {
                            success.info?.let { mRootView?.setData(it) }
                        }
                    }
                })
    }

    /**
     * Reads back what improve_first stored, keyed only by the token.
     */
    override fun getInfo() {
        var params = HttpParams()
        params.put("token", AccountUtils.getUserToken())
        OkGo.post<BaseResponse<LoginInfoBean>>("https://api.sample-app.example/index.php//Api/User/get_improve_first")
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<LoginInfoBean>>(mContext) {

                    override fun onSuccess(success: BaseResponse<LoginInfoBean>?) {
                        if (mRootView != null && success != null) {
                            success.data?.let { mRootView?.setInfo(it) }
                        }
                    }
                })
    }
}
