/*
 * Loads appointment data and creates an appointment through OkGo POSTs carrying the token from
 * AccountUtils. getData passes the AboutTaBean in data to setData. create_appointment passes the
 * reply's info to the view on success, and on failure it calls the view's onError after the
 * callback's own error handling.
 */
package com.dorromex.yiguo.mvp.presenter

import android.content.Context
import android.util.Log

import com.dorromex.yiguo.base.BasePresenter
import com.dorromex.yiguo.bean.AboutTaBean
import com.dorromex.yiguo.bean.GiftBean
import com.dorromex.yiguo.http.BaseResponse
import com.dorromex.yiguo.http.JsonCallback
import com.dorromex.yiguo.http.JsonCallback11
import com.dorromex.yiguo.mvp.contract.AboutTaWomanContract
import com.dorromex.yiguo.utils.AccountUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response

class AboutTaWomanPresenter(context: Context) : BasePresenter<AboutTaWomanContract.View>(context), AboutTaWomanContract.Presenter {
    override fun getData() {
        val params = HttpParams()
        params.put("token", AccountUtils.getUserToken())

        OkGo.post<BaseResponse<AboutTaBean>>("https://api.example/index.php//Api/Appointment/get_appointment_data").tag(mContext)
            .params(params)
            .execute(object : JsonCallback<BaseResponse<AboutTaBean>>(mContext) {

                override fun onSuccess(success: BaseResponse<AboutTaBean>?) {
                    success?.data?.let {
                        mRootView?.setData(it)
                        // Logs a debug trace only after setData has returned.
                        Log.d("lcx","---mRootView?.setData(it)--")
                    }
                }


            })
    }
    override fun create_appointment(object_id: String, response: Int, item: String, describe: String) {
        val params = HttpParams()

        params.put("token", AccountUtils.getUserToken())
        params.put("object_id", object_id)
        params.put("response", response)
        // Sends item where AboutTaPresenter sends gift_id, and response goes as an Int.
        params.put("item", item)
        params.put("describe", describe)
        OkGo.post<BaseResponse<List<GiftBean>>>(
            "https://api.example/index.php//Api/Appointment/create_appointment"
        ).tag(mContext)
            .params(params)
            .execute(object : JsonCallback11<BaseResponse<List<GiftBean>>>(mContext) {

                override fun onSuccess(success: BaseResponse<List<GiftBean>>?) {
                    // Only info is read from the reply, and its typed data is not passed on.
                    success?.info?.let {
                        mRootView?.create_appointment(it)
                    }
                }
                override fun onError(response: Response<BaseResponse<List<GiftBean>>>?) {
                    // super.onError runs first, so whatever JsonCallback11 does on error happens
                    // before the view is told, and the view's onError receives no details of the
                    // failure.
                    super.onError(response)
                    mRootView?.onError()
                }

            })
    }
}
