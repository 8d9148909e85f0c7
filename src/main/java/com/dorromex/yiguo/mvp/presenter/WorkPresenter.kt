/*
 * Fetches the work list with a POST to a fixed endpoint and passes the parsed list of WorkBean to
 * the attached view's setData.
 */
package com.dorromex.yiguo.mvp.presenter

import android.content.Context

import com.dorromex.yiguo.base.BasePresenter
import com.dorromex.yiguo.bean.WorkBean
import com.dorromex.yiguo.http.BaseResponse
import com.dorromex.yiguo.http.JsonCallback
import com.dorromex.yiguo.mvp.contract.WorkContract
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class WorkPresenter(context: Context):BasePresenter<WorkContract.View>(context),WorkContract.Presenter {
    override fun getData() {
        // An empty HttpParams is sent, so the request carries no form fields and callers cannot
        // supply any.
        val mParams = HttpParams()

        OkGo.post<BaseResponse<List<WorkBean>>>("https://backend.example/index.php//Api/Public/get_work_list").tag(mContext).params(mParams).execute(object : JsonCallback<BaseResponse<List<WorkBean>>>(mContext) {

            override fun onSuccess(success: BaseResponse<List<WorkBean>>?) {
                // Delivery is skipped when mRootView, the response or its data is null, but an
                // empty list still reaches setData.
                if (mRootView != null && success != null) {
                    success!!!!.data?.let { mRootView?.setData(it) }
                }
            }
        })
    }
}
