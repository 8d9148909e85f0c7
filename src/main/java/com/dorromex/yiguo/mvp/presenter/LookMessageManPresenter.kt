/*
 * Loads one page of the apply list for the current user and hands the LookMessageMan list to the
 * view. The page number p and the user token are the only parameters.
 */
package com.dorromex.yiguo.mvp.presenter

import android.content.Context
import com.dorromex.yiguo.base.BasePresenter
import com.dorromex.yiguo.bean.LookMessageMan
import com.dorromex.yiguo.http.BaseResponse
import com.dorromex.yiguo.http.JsonCallback
import com.dorromex.yiguo.mvp.contract.LookMessageManContract
import com.dorromex.yiguo.utils.AccountUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class LookMessageManPresenter(context: Context) : BasePresenter<LookMessageManContract.View>(context), LookMessageManContract.Presenter{
    override fun getData(p: Int) {
        var params = HttpParams()
        params.put("token", AccountUtils.getUserToken())
        // p is sent exactly as given. The presenter keeps no page counter, so the caller tracks
        // which page comes next.
        params.put("p",p)
        OkGo.post<BaseResponse<List<LookMessageMan>>>("https://backend.example/index.php//Api/Push/get_apply_list_man")
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<List<LookMessageMan>>>(mContext) {
                    override fun onSuccess(response: BaseResponse<List<LookMessageMan>>?) {
                        if (mRootView != null && response != null) {
                            val data = response!!.data
                            // An empty list is still non-null and is passed on, so the view
                            // receives zero items rather than no call.
                            if (data != null) {
                                mRootView!!.setData(data)
                            }
                        }
                    }
                })
    }

}
