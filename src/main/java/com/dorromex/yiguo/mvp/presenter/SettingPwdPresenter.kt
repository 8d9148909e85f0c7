/*
 * Posts caller-supplied params and reports the server's info field to the view, since the response
 * body is typed Void and carries no data.
 */
package com.dorromex.yiguo.mvp.presenter

import android.content.Context
import com.dorromex.yiguo.base.BasePresenter
import com.dorromex.yiguo.http.BaseResponse
import com.dorromex.yiguo.http.JsonCallback
import com.dorromex.yiguo.mvp.contract.SettingPwdContract
import com.dorromex.yiguo.utils.StringUrlUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class SettingPwdPresenter(context: Context) : BasePresenter<SettingPwdContract.View>(context), SettingPwdContract.Presenter {
    override fun getData(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<Void>?>(StringUrlUtils.addString(url)).tag(mContext).params(params).execute(object : JsonCallback<BaseResponse<Void>?>(mContext, true) {
            override fun onSuccess(info: BaseResponse<Void>?) {
                // This checks info rather than data, so the view receives only a non-null info
                // value from a response that parsed.
                if (null != mRootView && null != info && info.info != null) {
                    mRootView?.setData(info.info!!)
                }
            }
        })
    }
}
