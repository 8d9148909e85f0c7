/*
 * Posts a keyword search with the stored user token, coordinates and p, then passes the parsed
 * HomeChildBean list to the attached view once the callback fires; getData itself returns nothing.
 */
package com.dorromex.yiguo.mvp.presenter

import android.content.Context
import com.dorromex.yiguo.base.BasePresenter
import com.dorromex.yiguo.bean.HomeChildBean
import com.dorromex.yiguo.http.BaseResponse
import com.dorromex.yiguo.http.JsonCallback
import com.dorromex.yiguo.mvp.contract.SearchContract
import com.dorromex.yiguo.utils.AccountUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class SearchPresenter(context: Context) : BasePresenter<SearchContract.View>(context), SearchContract.Presenter {
    override fun getData(keywords: String, lng: String, lat: String, p: Int) {
        val params = HttpParams()
        params.put("token", AccountUtils.getUserToken())
        params.put("keywords", keywords)
        params.put("lng", lng)
        params.put("lat", lat)
        params.put("p", p)

        // Tagging with mContext lets OkGo cancel this request along with others that share the
        // same tag.
        OkGo.post<BaseResponse<MutableList<HomeChildBean>>>("https://backend.app.example/index.php//Api/Index/get_search_list").tag(mContext).params(params).execute(object : JsonCallback<BaseResponse<MutableList<HomeChildBean>>>(mContext) {
            override fun onSuccess(success: BaseResponse<MutableList<HomeChildBean>>?) {
                // This is skipped when the view is detached or data is null; an empty list still
                // reaches the view.
                if (mRootView != null && success != null && success.data != null) {
                    mRootView?.setData(success.data!!)
                }
            }
        })
    }
}
