/*
 * Issues OkGo POSTs for an appointment screen: a gift list, the creation of an appointment, and
 * the current appointment data. Each request is tagged with mContext, and its success handler
 * calls mRootView only when the field it reads is non-null.
 */
package com.dorromex.yiguo.mvp.presenter

import android.content.Context

import com.dorromex.yiguo.base.BasePresenter
import com.dorromex.yiguo.bean.AboutTaBean
import com.dorromex.yiguo.bean.GiftBean
import com.dorromex.yiguo.http.BaseResponse
import com.dorromex.yiguo.http.JsonCallback
import com.dorromex.yiguo.http.JsonCallback11
import com.dorromex.yiguo.mvp.contract.AboutTaContract
import com.dorromex.yiguo.utils.AccountUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class AboutTaPresenter(context: Context) : BasePresenter<AboutTaContract.View>(context), AboutTaContract.Presenter {
    override fun getData() {
        // The params stay empty, so the gift list request sends no token.
        val params = HttpParams()
        OkGo.post<BaseResponse<List<GiftBean>>>("https://api.example/index.php//Api/Public/get_filter_gift_list").tag(mContext)
            .params(params)
            .execute(object : JsonCallback<BaseResponse<List<GiftBean>>>(mContext) {

                override fun onSuccess(success: BaseResponse<List<GiftBean>>?) {
                    // Reads data, the List<GiftBean> payload, and skips setData when the response
                    // or data is null.
                    success?.data?.let {
                        mRootView?.setData(it)
                    }
                }
            })
    }


    override fun create_appointment(object_id: String, response: Int, gift_id: String, describe: String) {
        val params = HttpParams()

        // Every field, including the Int response, is put under the same name as its parameter,
        // beside the token from AccountUtils.
        params.put("token", AccountUtils.getUserToken())
        params.put("object_id", object_id)
        params.put("response", response)
        params.put("gift_id", gift_id)
        params.put("describe", describe)
        // Uses JsonCallback11 rather than JsonCallback, unlike the two reads here, and passes only
        // the info text to create_appointment.
        OkGo.post<BaseResponse<Void>>(
            "https://api.example/index.php//Api/Appointment/create_appointment"
        ).tag(mContext)
            .params(params)
            .execute(object : JsonCallback11<BaseResponse<Void>>(mContext) {

                override fun onSuccess(success: BaseResponse<Void>?) {
                    success?.info?.let {
                        mRootView?.create_appointment(it)
                    }
                }

            })
    }

    override fun get_appointment_data() {
        val params = HttpParams()

        params.put("token", AccountUtils.getUserToken())

        // Only the token is sent, and the AboutTaBean in data goes to get_appointment_data.
        OkGo.post<BaseResponse<AboutTaBean>>("https://api.example/index.php//Api/Appointment/get_appointment_data").tag(mContext)
            .params(params)
            .execute(object : JsonCallback<BaseResponse<AboutTaBean>>(mContext) {

                override fun onSuccess(success: BaseResponse<AboutTaBean>?) {
                    success?.data?.let {
                        mRootView?.get_appointment_data(it)
                    }
                }


            })
    }
}
