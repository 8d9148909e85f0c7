/*
 * Backs a program listing screen with three asynchronous POSTs, each tagged with mContext in OkGo.
 * getData loads a list of JMListBean for setData, and getData2 loads banners for setData2. black
 * sends a token, member id and type to a fixed endpoint and returns the server's info text. The
 * list and banner requests use URLs and params built by the caller, so the caller chooses which
 * fields are sent. Their replies are independent and may arrive in either order, so the view
 * receives setData and setData2 as separate calls.
 */
package com.dorromex.yiguo.mvp.presenter

import android.content.Context

import com.dorromex.yiguo.base.BasePresenter
import com.dorromex.yiguo.bean.BannerBean
import com.dorromex.yiguo.bean.JMListBean
import com.dorromex.yiguo.http.BaseResponse
import com.dorromex.yiguo.http.JsonCallback
import com.dorromex.yiguo.mvp.contract.ProgramContract
import com.dorromex.yiguo.utils.AccountUtils
import com.dorromex.yiguo.utils.StringUrlUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

import java.util.ArrayList

class ProgramPresenter(context: Context) : BasePresenter<ProgramContract.View>(context), ProgramContract.Presenter {

    override fun getData2(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<ArrayList<BannerBean>>>(StringUrlUtils.addString(url))
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<ArrayList<BannerBean>>>(mContext) {
                    override fun onSuccess(response: BaseResponse<ArrayList<BannerBean>>?) {
                        if (mRootView != null && response != null) {
                            response.data?.let { mRootView?.setData2(it) }
                        }
                    }
                })
    }

    override fun black(member_id: String, type: String) {
        val params = HttpParams()
        params.put("token", AccountUtils.getUserToken())
        params.put("member_id", member_id)
        params.put("type", type)
        OkGo.post<BaseResponse<Void>>("https://backend.example/index.php//Api/User/black")
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(mContext, true) {
                    override fun onSuccess(response: BaseResponse<Void>?) {
                        if (mRootView != null && response != null) {
                            response.info?.let {
                                mRootView?.black(it)
                            }
                        }
                    }

                })
    }

    override fun getData(url: String, params: HttpParams) {

        OkGo.post<BaseResponse<ArrayList<JMListBean>>>(StringUrlUtils.addString(url))
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<ArrayList<JMListBean>>>(mContext) {

                    override fun onSuccess(response: BaseResponse<ArrayList<JMListBean>>?) {
                        // A reply whose data field is null never reaches setData, so the view gets
                        // no call rather than an empty list.
                        if (mRootView != null && response != null) {
                            response.data?.let { mRootView?.setData(it) }
                        }
                    }
                })
    }
}
