/*
 * Fetches chat data from an endpoint the caller chooses. The url goes through
 * StringUrlUtils.addString and is posted with the caller's own params, since no token is added
 * here. The parsed ChatBean goes to setData only if mRootView is set and both the response and its
 * data are non-null.
 */
package com.dorromex.yiguo.mvp.presenter

import android.content.Context
import com.dorromex.yiguo.base.BasePresenter
import com.dorromex.yiguo.bean.ChatBean
import com.dorromex.yiguo.http.BaseResponse
import com.dorromex.yiguo.http.JsonCallback
import com.dorromex.yiguo.mvp.contract.MyChatContract
import com.dorromex.yiguo.utils.StringUrlUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class MyChatPresenter(context: Context) : BasePresenter<MyChatContract.View>(context), MyChatContract.Presenter {
    override fun getData(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<ChatBean>>(StringUrlUtils.addString(url)).tag(mContext).params(params).execute(object : JsonCallback<BaseResponse<ChatBean>>(mContext) {
            override fun onSuccess(success: BaseResponse<ChatBean>?) {
                if (mRootView == null || success == null) {
                    return
                }
                mRootView?.setData(success.data ?: return)
            }
        })
    }
}
