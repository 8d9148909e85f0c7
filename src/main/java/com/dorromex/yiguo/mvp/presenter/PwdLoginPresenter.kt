/*
 * Performs a password login. getData packs the mobile number, password, coordinates, location city
 * and the two unit fields into form params, posts them to a fixed login endpoint, and hands the
 * parsed PWLoginBean to the view's setData.
 */
package com.dorromex.yiguo.mvp.presenter

import android.content.Context

import com.dorromex.yiguo.base.BasePresenter
import com.dorromex.yiguo.bean.PWLoginBean
import com.dorromex.yiguo.http.BaseResponse
import com.dorromex.yiguo.http.JsonCallback
import com.dorromex.yiguo.mvp.contract.PwdLoginContract
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class PwdLoginPresenter(context: Context) : BasePresenter<PwdLoginContract.View>(context), PwdLoginContract.Presenter {

    override fun getData(mobile: String,
                         password: String,
                         lng: String,
                         lat: String,
                         location_city: String,
                         unit: String,
                         unit_code: String) {
        val params = HttpParams()
        params.put("mobile", mobile)
        params.put("password", password)
        params.put("lng", lng)
        params.put("lat", lat)
        params.put("location_city", location_city)
        params.put("unit", unit)
        params.put("unit_code", unit_code)
        // The password goes into the form params as given, with no processing here. The callback
        // is built with true as its second argument. A reply without data produces no view call,
        // so this presenter gives the view no signal for such a reply.
        OkGo.post<BaseResponse<PWLoginBean>>("https://backend.example/index.php//Api/Public/account_login")
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<PWLoginBean>>(mContext, true) {
                    override fun onSuccess(response: BaseResponse<PWLoginBean>?) {
                        if (mRootView != null && response != null) {
                            response.data?.let { mRootView?.setData(it) }
                        }
                    }
                })
    }
}
