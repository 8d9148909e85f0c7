/*
 * Serves the image-viewing screen with two independent requests, both signed with the current user
 * token from AccountUtils. getData sends an apply_id to the burning-photo apply endpoint and
 * reports the reply's info field through setData. browse_photo fetches an AboutTaBean and delivers
 * it through the view's browse_photo callback. The two calls share no state, so they can be issued
 * in either order, and each answer arrives on its own callback.
 */
package com.dorromex.yiguo.mvp.presenter

import android.content.Context
import com.dorromex.yiguo.base.BasePresenter
import com.dorromex.yiguo.bean.AboutTaBean
import com.dorromex.yiguo.http.BaseResponse
import com.dorromex.yiguo.http.JsonCallback
import com.dorromex.yiguo.mvp.contract.LookImageContract
import com.dorromex.yiguo.utils.AccountUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class LookImagePresenter(context: Context) : BasePresenter<LookImageContract.View>(context), LookImageContract.Presenter{
    override fun getData(apply_id: String) {
        var  params = HttpParams()
        params.put("token", AccountUtils.getUserToken())
        params.put("apply_id",apply_id)
        OkGo.post<BaseResponse<Void>>("https://backend.example/index.php//Api/Push/burning_photo_apply")
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(mContext) {
                    override fun onSuccess(response: BaseResponse<Void>?) {
                        if (mRootView != null && response != null) {
                            val data = response!!.info
                            if (data != null) {
                                mRootView!!.setData(data)
                            }
                        }
                    }
                })
    }

    /**
     * Sends only the token. The result goes to browse_photo on the view rather than setData, so
     * the screen can tell this reply apart from getData's.
     */
    override fun browse_photo() {
        var params = HttpParams()
        params.put("token", AccountUtils.getUserToken())
        OkGo.post<BaseResponse<AboutTaBean>>("https://backend.example/index.php//Api/Show/browse_photo")
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<AboutTaBean>>(mContext) {
                    override fun onSuccess(response: BaseResponse<AboutTaBean>?) {
                        if (mRootView != null && response != null) {
                            val data = response!!.data
                            if (data != null) {
                                mRootView!!.browse_photo(data)
                            }
                        }
                    }
                })
    }

}
