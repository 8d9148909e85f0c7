/*
 * Fetches the district code list with an empty parameter set and no token, then gives the parsed
 * List<CityBean> to the view through setData.
 */
package com.dorromex.yiguo.mvp.presenter

import android.content.Context

import com.dorromex.yiguo.base.BasePresenter
import com.dorromex.yiguo.bean.CityBean
import com.dorromex.yiguo.http.BaseResponse
import com.dorromex.yiguo.http.JsonCallback
import com.dorromex.yiguo.mvp.contract.CheckAddressContract
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class CheckAddressPresenter(context: Context) : BasePresenter<CheckAddressContract.View>(context), CheckAddressContract.Presenter {
    override fun getData() {
        var params = HttpParams()
        OkGo.post<BaseResponse<List<CityBean>>>("https://api.sample-app.example/index.php//Api/Region/get_district_code")
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<List<CityBean>>>(mContext) {

                    // A null view or body is ignored, while an empty list is still forwarded to
                    // setData.
                    override fun onSuccess(success: BaseResponse<List<CityBean>>?) {
                        if (mRootView != null && success != null) {
                            success.data?.let { mRootView?.setData(it) }
                        }
                    }
                })
    }
}
