/*
 * Drives login by SMS code in two steps. getData asks the server to send a code to the mobile
 * number, and Loging then submits that number, the entered code and the device location to the
 * login endpoint. getData reports the info message through setData, and Loging hands the returned
 * CodeLoginBean to loging. Neither call sends a token.
 */
package com.dorromex.yiguo.mvp.presenter

import android.content.Context

import com.dorromex.yiguo.base.BasePresenter
import com.dorromex.yiguo.bean.CodeLoginBean
import com.dorromex.yiguo.http.BaseResponse
import com.dorromex.yiguo.http.JsonCallback
import com.dorromex.yiguo.mvp.contract.CodeLoginContract
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class CodeLoginPresenter(context: Context) : BasePresenter<CodeLoginContract.View>(context), CodeLoginContract.Presenter {
    override fun getData(mobile: String) {
        var params = HttpParams()
        params.put("mobile", mobile)
        // The type field is fixed at 1 for every code request sent from this presenter.
        params.put("type", 1)
        OkGo.post<BaseResponse<Void>>("https://api.sample-app.example/index.php//Api/Public/get_sms_code")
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
     * All values, including lng and lat, are sent as the strings the caller supplies, with no
     * parsing or validation here.
     */
    override fun Loging(mobile: String, sms_code: String, lng: String, lat: String, location_city: String, unit: String, unit_code: String) {
        var params = HttpParams()
        params.put("mobile", mobile)
        params.put("sms_code", sms_code)
        params.put("lng", lng)
        params.put("lat", lat)
        params.put("location_city", location_city)
        params.put("unit", unit)
        params.put("unit_code", unit_code)
        OkGo.post<BaseResponse<CodeLoginBean>>("https://api.sample-app.example/index.php//Api/Public/login")
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<CodeLoginBean>>(mContext) {

                    // loging receives only non-null login data, so a null view or body leaves the
                    // view waiting.
                    override fun onSuccess(success: BaseResponse<CodeLoginBean>?) {
                        if (mRootView != null && success != null) {
                            success.data?.let { mRootView?.loging(it) }

                        }
                    }
                })
    }
}
