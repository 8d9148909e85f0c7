/*
 * Fetches a page from the get_fans_list endpoint and changes follow state through OkGo POSTs,
 * reporting to the bound FollowMeContract.View. getData sends the token and p, then hands a
 * List<MyFollowBean> to setData. follow sends the token, a member_id and a type string, and
 * returns only the response's info through follow. Each call reads the token from AccountUtils
 * when it builds its parameters.
 */
package com.dorromex.yiguo.mvp.presenter

import android.content.Context

import com.dorromex.yiguo.base.BasePresenter
import com.dorromex.yiguo.bean.MyFollowBean
import com.dorromex.yiguo.http.BaseResponse
import com.dorromex.yiguo.http.JsonCallback
import com.dorromex.yiguo.mvp.contract.FollowMeContract
import com.dorromex.yiguo.utils.AccountUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class FollowMePresenter(context: Context) : BasePresenter<FollowMeContract.View>(context), FollowMeContract.Presenter {
    override fun getData(p: Int) {
        val params = HttpParams()
        params.put("token", AccountUtils.getUserToken())
        params.put("p", p)
        OkGo.post<BaseResponse<List<MyFollowBean>>>("https://api.backend.example/index.php//Api/Follow/get_fans_list")
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<List<MyFollowBean>>>(mContext) {

                    // A null view, response or data ends the callback without calling setData. A
                    // non-null empty list is still delivered.
                    override fun onSuccess(success: BaseResponse<List<MyFollowBean>>?) {
                        if (mRootView != null) {
                            if (success != null) {
                                val data = success.data
                                if (data != null) {
                                    mRootView?.setData(data)
                                }
                            }
                        }
                    }
                })
    }

    /**
     * type is sent to the server exactly as given. This method does not check its value.
     */
    override fun follow(member_id: String, type: String) {
        val params = HttpParams()
        params.put("token", AccountUtils.getUserToken())
        params.put("member_id", member_id)
        params.put("type", type)
        OkGo.post<BaseResponse<Void>>("https://api.backend.example/index.php//Api/Follow/follow")
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(mContext) {

                    override fun onSuccess(success: BaseResponse<Void>?) {
                        if (mRootView != null) {
                            if (success != null) {
                                val info = success.info
                                if (info != null) {
                                    mRootView?.follow(info)

                                }

                            }
                        }
                    }
                })
    }

}
