/*
 * Follows the same request pattern as the other privacy presenter, with error feedback added.
 * getData posts caller params to a caller path and hands the parsed SettingBean to the view.
 * getData2 submits a change and passes back the info text. Only getData2 overrides onError, so a
 * failed save reaches the view through setError, while a failed load produces no view callback
 * here.
 */
package com.dorromex.yiguo.mvp.presenter

import android.content.Context

import com.dorromex.yiguo.base.BasePresenter
import com.dorromex.yiguo.bean.SettingBean
import com.dorromex.yiguo.http.BaseResponse
import com.dorromex.yiguo.http.JsonCallback
import com.dorromex.yiguo.mvp.contract.PrivacySettingsContract
import com.dorromex.yiguo.utils.StringUrlUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response

class PrivacySettingsPresenter(context: Context) : BasePresenter<PrivacySettingsContract.View>(context), PrivacySettingsContract.Presenter {

    override fun getData2(url: String, params: HttpParams) {

        OkGo.post<BaseResponse<Void>>(StringUrlUtils.addString(url))
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(mContext) {
                    override fun onSuccess(response: BaseResponse<Void>?) {
                        if (mRootView != null && response != null) {
                            response.info?.let { mRootView?.setData(it) }
                        }
                    }
                    override fun onError(response: Response<BaseResponse<Void>>?) {
                        // The base JsonCallback error handling runs first, then the view is told
                        // about the failure; no response check is made because this path does not
                        // use a parsed body.
                        super.onError(response)
                        if (mRootView != null) {
                            mRootView?.setError()
                        }
                    }
                })
    }

    override fun getData(url: String, params: HttpParams) {

        OkGo.post<BaseResponse<SettingBean>>(StringUrlUtils.addString(url))
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<SettingBean>>(mContext) {

                    override fun onSuccess(response: BaseResponse<SettingBean>?) {
                        if (mRootView != null && response != null) {
                            response.data?.let { mRootView?.setData(it) }
                        }
                    }
                })
    }
}
