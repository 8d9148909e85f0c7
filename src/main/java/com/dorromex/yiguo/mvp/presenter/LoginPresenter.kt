/*
 * Performs a one-click login. It packs a login token, coordinates, city and unit code into a form
 * POST and passes the returned OneLoginBean to the login view. Unlike the URL-driven presenters,
 * the endpoint and the parameter names are fixed here.
 */
package com.dorromex.yiguo.mvp.presenter

import android.content.Context
import com.dorromex.yiguo.base.BasePresenter
import com.dorromex.yiguo.bean.OneLoginBean
import com.dorromex.yiguo.http.BaseResponse
import com.dorromex.yiguo.http.JsonCallback
import com.dorromex.yiguo.mvp.contract.LoginContract
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class LoginPresenter(context: Context) : BasePresenter<LoginContract.View>(context), LoginContract.Presenter{

    override fun getData(loginToken: String, lng: String, lat: String, location_city: String, unit_code: String) {
        val params = HttpParams();
        // unit is always sent as 0, whatever the caller passes. The caller's unit_code travels
        // separately under its own key.
        params.put("unit",0)
        params.put("loginToken",loginToken)
        params.put("lng",lng)
        params.put("lat",lat)
        params.put("location_city",location_city)
        params.put("unit_code",unit_code)
        OkGo.post<BaseResponse<OneLoginBean>>("https://backend.example/index.php//Api/Public/one_click_login")
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<OneLoginBean>>(mContext) {
                    // If mRootView is null or the reply has no data when it arrives, the result is
                    // dropped without telling the view.
                    override fun onSuccess(response: BaseResponse<OneLoginBean>?) {
                        if (mRootView != null && response != null) {
                            val data = response!!.data
                            if (data != null) {
                                mRootView!!.setData(data)
                            }
                        }
                    }
                })
    }
}
