/*
 * Posts caller-supplied params to the address from StringUrlUtils.addString and passes the decoded
 * YQBean to the ShareDialogContract view, asynchronously through the callback.
 */
package com.dorromex.yiguo.mvp.presenter

import android.content.Context
import com.dorromex.yiguo.base.BasePresenter
import com.dorromex.yiguo.bean.YQBean
import com.dorromex.yiguo.http.BaseResponse
import com.dorromex.yiguo.http.JsonCallback
import com.dorromex.yiguo.mvp.contract.ShareDialogContract
import com.dorromex.yiguo.utils.StringUrlUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class ShareDialogPresenter(context: Context) : BasePresenter<ShareDialogContract.View>(context), ShareDialogContract.Presenter {
    override fun getData(url: String, params: HttpParams) {
        // The mContext tag lets OkGo cancel this request by tag, together with other calls made
        // with the same context.
        OkGo.post<BaseResponse<YQBean?>>(StringUrlUtils.addString(url)).tag(mContext).params(params).execute(object : JsonCallback<BaseResponse<YQBean?>>(mContext) {
            override fun onSuccess(success: BaseResponse<YQBean?>?) {
                // A null view, response or data skips setData.
                if (mRootView != null && success != null && success.data != null) {
                    mRootView?.setData(success.data!!)
                }
            }
        })
    }
}
