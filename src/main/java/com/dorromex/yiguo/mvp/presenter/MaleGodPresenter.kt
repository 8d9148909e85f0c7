/*
 * Posts caller-built params to a caller-supplied path, run through StringUrlUtils.addString, and
 * forwards the reply's info field to the view. With a Void payload, no data object is read.
 */
package com.dorromex.yiguo.mvp.presenter

import android.content.Context
import com.dorromex.yiguo.base.BasePresenter
import com.dorromex.yiguo.http.BaseResponse
import com.dorromex.yiguo.http.JsonCallback
import com.dorromex.yiguo.mvp.contract.MaleGodContract
import com.dorromex.yiguo.utils.StringUrlUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class MaleGodPresenter(context: Context) : BasePresenter<MaleGodContract.View>(context), MaleGodContract.Presenter{
    /**
     * The view learns the outcome only through info. A reply without info triggers no callback at
     * all.
     */
    override fun getData(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<Void>>(StringUrlUtils.addString(url))
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(mContext) {
                    override fun onSuccess(response: BaseResponse<Void>?) {
                        if (mRootView != null && response != null) {
                            val data = response!!.info
                            if (data != null) {
                                mRootView!!.setData(data)
                            }
                        }
                    }
                })
    }

}
