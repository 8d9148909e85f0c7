/*
 * Posts caller-supplied params to the address returned by StringUrlUtils.addString and hands the
 * decoded PhoneBean to the view; the caller decides both the endpoint and the fields.
 */
package com.dorromex.yiguo.mvp.presenter

import android.content.Context
import com.dorromex.yiguo.base.BasePresenter
import com.dorromex.yiguo.bean.PhoneBean
import com.dorromex.yiguo.http.BaseResponse
import com.dorromex.yiguo.http.JsonCallback
import com.dorromex.yiguo.mvp.contract.SettingContract
import com.dorromex.yiguo.utils.StringUrlUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class SettingPresenter(context: Context) : BasePresenter<SettingContract.View>(context), SettingContract.Presenter {
    override fun getData(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<PhoneBean?>>(StringUrlUtils.addString(url)).tag(mContext).params(params).execute(object : JsonCallback<BaseResponse<PhoneBean?>>(mContext) {
            override fun onSuccess(success: BaseResponse<PhoneBean?>?) {
                // A null view, body or data ends the callback silently, so the view gets no notice
                // in that case.
                if (mRootView != null && success != null && success.data != null) {
                    mRootView?.setData(success.data!!)
                }
            }
        })
    }
}
