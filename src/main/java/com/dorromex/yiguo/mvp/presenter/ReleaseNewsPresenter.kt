/*
 * Posts a release request and reports either the decoded FBNeam or a failure to the view.
 */
package com.dorromex.yiguo.mvp.presenter

import android.content.Context

import com.dorromex.yiguo.base.BasePresenter
import com.dorromex.yiguo.bean.FBNeam
import com.dorromex.yiguo.http.BaseResponse
import com.dorromex.yiguo.http.JsonCallback2
import com.dorromex.yiguo.mvp.contract.ReleaseNewsContract
import com.dorromex.yiguo.utils.StringUrlUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response

class ReleaseNewsPresenter(context: Context) : BasePresenter<ReleaseNewsContract.View>(context), ReleaseNewsContract.Presenter {
    override fun getData(url: String, params: HttpParams, s: String) {
        OkGo.post<BaseResponse<FBNeam>>(StringUrlUtils.addString(url))
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback2<BaseResponse<FBNeam>>(mContext,true,s) {
                    override fun onSuccess(success: BaseResponse<FBNeam>?) {
                        if (mRootView != null && success != null) {
                            if (success.data != null) {
                                mRootView?.setData(success.data!!) }
                        }
                    }

                    override fun onError(response: Response<BaseResponse<FBNeam>>?) {
                        // The base handler runs first, then the view is told through the setError
                        // that takes no arguments, whatever the response carried. A success with
                        // null data produces neither setData nor setError.
                        super.onError(response)
                        if (mRootView != null) {
                            mRootView?.setError()
                        }
                    }

                })
    }

}
