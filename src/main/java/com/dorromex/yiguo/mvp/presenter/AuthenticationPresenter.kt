/*
 * Sends a POST request whose reply carries a ZRBean and passes that bean to the attached view
 * through setData. OkGo runs the request with mContext as its tag. The anonymous JsonCallback
 * parses the reply into BaseResponse<ZRBean>. Only success is handled here, so failures are left
 * to JsonCallback.
 */
package com.dorromex.yiguo.mvp.presenter

import android.content.Context

import com.dorromex.yiguo.base.BasePresenter
import com.dorromex.yiguo.bean.ZRBean
import com.dorromex.yiguo.http.BaseResponse
import com.dorromex.yiguo.http.JsonCallback
import com.dorromex.yiguo.mvp.contract.AuthenticationContract
import com.dorromex.yiguo.utils.StringUrlUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class AuthenticationPresenter(context: Context) : BasePresenter<AuthenticationContract.View>(context), AuthenticationContract.Presenter {

    override fun getData(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<ZRBean>>(StringUrlUtils.addString(url))
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<ZRBean>>(mContext) {

                    // Nothing reaches the view if it is detached or if the reply or its data is
                    // null.
                    override fun onSuccess(success: BaseResponse<ZRBean>?) {
                        mRootView?.run {
                            success?.run {
                                data?.run { mRootView?.setData(this) }
                            }
                        }
                    }
                })
    }

}
