/*
 * Drives the apply list on the woman's side. getData loads a page of applications, while del_apply
 * and agree_apply act on one application by its apply_id. Every request carries the user token,
 * and each reply goes to its own view callback: setData, delapply or agreeApply. The presenter
 * keeps no list of its own, so after a delete or an agreement the view decides whether to change
 * its rows or reload a page.
 */
package com.dorromex.yiguo.mvp.presenter

import android.content.Context
import com.dorromex.yiguo.base.BasePresenter
import com.dorromex.yiguo.bean.LookMessageMan
import com.dorromex.yiguo.http.BaseResponse
import com.dorromex.yiguo.http.JsonCallback
import com.dorromex.yiguo.mvp.contract.LookMessageWomanContract
import com.dorromex.yiguo.utils.AccountUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class LookMessageWomanPresenter(context: Context) : BasePresenter<LookMessageWomanContract.View>(context), LookMessageWomanContract.Presenter{
    override fun getData(p: Int) {
        var params = HttpParams()
        params.put("token", AccountUtils.getUserToken())
        params.put("p",p)
        // The list is decoded with the same LookMessageMan bean as the man's side; only the
        // endpoint differs.
        OkGo.post<BaseResponse<List<LookMessageMan>>>("https://backend.example/index.php//Api/Push/get_apply_list_woman")
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<List<LookMessageMan>>>(mContext) {
                    override fun onSuccess(response: BaseResponse<List<LookMessageMan>>?) {
                        if (mRootView != null && response != null) {
                            val data = response!!.data
                            if (data != null) {
                                mRootView!!.setData(data)
                            }
                        }
                    }
                })
    }

    /**
     * Only the reply's info is forwarded. Because the payload is Void, the view gets no updated
     * record of the deleted application.
     */
    override fun del_apply(apply_id: String) {
        var params = HttpParams()
        params.put("token", AccountUtils.getUserToken())
        params.put("apply_id", apply_id)
        OkGo.post<BaseResponse<Void>>("https://backend.example/index.php//Api/Push/del_apply")
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(mContext) {
                    override fun onSuccess(response: BaseResponse<Void>?) {
                        if (mRootView != null && response != null) {
                            val data = response!!.info
                            if (data != null) {
                                mRootView!!.delapply(data)
                            }
                        }
                    }
                })

    }

    /**
     * Has the same request shape as del_apply and differs only in the endpoint and in the view
     * callback that receives info.
     */
    override fun agree_apply(apply_id: String) {
        var params = HttpParams()
        params.put("token", AccountUtils.getUserToken())
        params.put("apply_id", apply_id)
        OkGo.post<BaseResponse<Void>>("https://backend.example/index.php//Api/Push/agree_apply")
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(mContext) {
                    override fun onSuccess(response: BaseResponse<Void>?) {
                        if (mRootView != null && response != null) {
                            val data = response!!.info
                            if (data != null) {
                                mRootView!!.agreeApply(data!!)
                            }
                        }
                    }
                })
    }

}
