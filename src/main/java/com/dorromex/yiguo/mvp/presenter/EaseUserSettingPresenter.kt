/*
 * Serves the chat user settings view with two POST calls to fixed endpoints, each carrying the
 * user token that AccountUtils returns at call time. One call loads another member's details as a
 * BoxBean from the data field. The other submits a black request and returns the info field.
 * Results reach mRootView only when the view, the response and that field are all non-null, and
 * neither call overrides onError.
 */
package com.dorromex.yiguo.mvp.presenter

import android.content.Context

import com.dorromex.yiguo.base.BasePresenter
import com.dorromex.yiguo.bean.BoxBean
import com.dorromex.yiguo.http.BaseResponse
import com.dorromex.yiguo.http.JsonCallback
import com.dorromex.yiguo.mvp.contract.EaseUserSettingContract
import com.dorromex.yiguo.utils.AccountUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class EaseUserSettingPresenter(context: Context) : BasePresenter<EaseUserSettingContract.View>(context),EaseUserSettingContract.Presenter {

    /**
     * member_id names the member whose details are requested; the decoded BoxBean goes to setData.
     */
    override fun getData(member_id: String) {
        val params = HttpParams()
        params.put("token", AccountUtils.getUserToken())
        params.put("member_id",member_id)
        OkGo.post<BaseResponse<BoxBean>>("https://backend.example/index.php//Api/Chat/get_object_info")
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<BoxBean>>(mContext) {
                    override fun onSuccess(response: BaseResponse<BoxBean>?) {
                        if (mRootView!=null&&response!=null) {
                            var data=response.data
                            if (data!=null) {
                                mRootView?.setData(data)
                            }
                        }
                    }
                })
    }

    /**
     * Sends the same three fields as the black calls in the dynamic presenters, but here
     * JsonCallback is constructed without the true flag.
     */
    override fun black(member_id: String, type: String) {
        val params = HttpParams()
        params.put("token", AccountUtils.getUserToken())
        params.put("member_id",member_id)
        params.put("type",type)
        OkGo.post<BaseResponse<Void>>("https://backend.example/index.php//Api/User/black")
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(mContext) {
                    override fun onSuccess(response: BaseResponse<Void>?) {
                        if (mRootView!=null&&response!=null) {
                            var data=response.info
                            if (data!=null) {
                                mRootView?.black(data)
                            }
                        }
                    }
                })
    }
}
