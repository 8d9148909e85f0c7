/*
 * Drives a privacy-settings screen through three independent POST requests, each sent to a
 * caller-supplied path passed through StringUrlUtils.addString and tagged with mContext. getData
 * fetches a SettingBean for the view. getData2 submits a change and reports only the server's info
 * text. getData22 reads a MyInfoBean but writes its is_state into preferences under user_is_state
 * instead of calling the view. The calls share no state here, so they can be issued in any order,
 * and each one skips its result when the view or the response is null.
 */
package com.dorromex.yiguo.mvp.presenter

import android.content.Context

import com.dorromex.yiguo.base.BasePresenter
import com.dorromex.yiguo.bean.MyInfoBean
import com.dorromex.yiguo.bean.SettingBean
import com.dorromex.yiguo.http.BaseResponse
import com.dorromex.yiguo.http.JsonCallback
import com.dorromex.yiguo.mvp.contract.PrivacySettings2Contract
import com.dorromex.yiguo.utils.PreferenceUtils
import com.dorromex.yiguo.utils.StringUrlUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class PrivacySettings2Presenter(context: Context) : BasePresenter<PrivacySettings2Contract.View>(context), PrivacySettings2Contract.Presenter {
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
                })
    }

    /**
     * The view must still be non-null even though it is not called, so a reply that arrives after
     * the view is gone is not stored in preferences either.
     */
    override fun getData22(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<MyInfoBean>>(StringUrlUtils.addString(url))
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<MyInfoBean>>(mContext) {
                    override fun onSuccess(response: BaseResponse<MyInfoBean>?) {
                        if (mRootView != null && response != null) {
                            response.data?.let {
                                PreferenceUtils.putString("user_is_state", it.is_state)
                            }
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
