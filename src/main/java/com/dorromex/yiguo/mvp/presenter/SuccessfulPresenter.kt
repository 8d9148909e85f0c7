/*
 * Posts caller-supplied params to the address from StringUrlUtils.addString and forwards only the
 * response's info field to the view, because the Void body has no data.
 */
package com.dorromex.yiguo.mvp.presenter

import android.content.Context
import com.dorromex.yiguo.base.BasePresenter
import com.dorromex.yiguo.http.BaseResponse
import com.dorromex.yiguo.http.JsonCallback
import com.dorromex.yiguo.mvp.contract.SuccessfulContract
import com.dorromex.yiguo.utils.StringUrlUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class SuccessfulPresenter(context: Context) : BasePresenter<SuccessfulContract.View>(context), SuccessfulContract.Presenter {

    override fun getData(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<Void>?>(StringUrlUtils.addString(url)).tag(mContext).params(params).execute(object : JsonCallback<BaseResponse<Void>?>(mContext) {

            override fun onSuccess(info: BaseResponse<Void>?) {
                // If info or the view is null, nothing happens, and the view never learns that the
                // request ended.
                if (null != mRootView && null != info && info.info != null) {
                    mRootView?.setData(info.info!!)
                }
            }
        })
    }

}
