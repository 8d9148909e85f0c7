/*
 * Sends a POST to a caller-supplied endpoint and hands the decoded YQBean payload to the
 * invite-friends view. The caller builds both the path and the HttpParams, and the path goes
 * through StringUrlUtils.addString before use. The view is called only when it is still attached
 * and the response carries data.
 */
package com.dorromex.yiguo.mvp.presenter

import android.content.Context
import com.dorromex.yiguo.base.BasePresenter
import com.dorromex.yiguo.bean.YQBean
import com.dorromex.yiguo.http.BaseResponse
import com.dorromex.yiguo.http.JsonCallback
import com.dorromex.yiguo.mvp.contract.InviteFriendsContract
import com.dorromex.yiguo.utils.StringUrlUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class InviteFriendsPresenter(context: Context) : BasePresenter<InviteFriendsContract.View>(context), InviteFriendsContract.Presenter {

    /**
     * Only a non-null data field reaches setData. A reply whose data is null leaves the view
     * unchanged, and nothing is reported on failure.
     */
    override fun getData(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<YQBean>>(StringUrlUtils.addString(url))
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<YQBean>>(mContext) {
                    override fun onSuccess(response: BaseResponse<YQBean>?) {
                        if (mRootView != null && response != null) {
                            val data = response!!.data
                            if (data != null) {
                                mRootView!!.setData(data)
                            }
                        }
                    }
                })
    }
}
