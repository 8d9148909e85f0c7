/*
 * Sends a POST request whose reply carries a ZRBean and hands that bean to the attached view.
 * getData hands the request to OkGo, and the anonymous JsonCallback parses the reply into
 * BaseResponse<ZRBean>. Only onSuccess is overridden here, so errors get whatever handling
 * JsonCallback gives them.
 */
package com.dorromex.yiguo.mvp.presenter

import android.content.Context

import com.dorromex.yiguo.base.BasePresenter
import com.dorromex.yiguo.bean.ZRBean
import com.dorromex.yiguo.http.BaseResponse
import com.dorromex.yiguo.http.JsonCallback
import com.dorromex.yiguo.mvp.contract.Authentication2Contract
import com.dorromex.yiguo.utils.StringUrlUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class Authentication2Presenter(context: Context) : BasePresenter<Authentication2Contract.View>(context), Authentication2Contract.Presenter {

    /**
     * The request is tagged with mContext, so OkGo can cancel it later by that same tag.
     */
    override fun getData(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<ZRBean>>(StringUrlUtils.addString(url))
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<ZRBean>>(mContext) {

                    // The view, the reply and its data are each null-checked in turn, so a
                    // detached view or an empty reply calls nothing.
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
