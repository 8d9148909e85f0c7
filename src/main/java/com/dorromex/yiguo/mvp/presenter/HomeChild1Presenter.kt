/*
 * Loads two kinds of home-tab content for HomeChild1Contract.View: a tips object and a list of
 * HomeChildBean entries filtered by type and location. Both methods build an HttpParams with the
 * account token, post it through OkGo tagged with mContext, and hand the parsed data to the view.
 * Nothing reaches the view when mRootView, the response or its data is null.
 */
package com.dorromex.yiguo.mvp.presenter

import android.content.Context

import com.dorromex.yiguo.base.BasePresenter
import com.dorromex.yiguo.bean.HomeChildBean
import com.dorromex.yiguo.bean.TipsBean
import com.dorromex.yiguo.http.BaseResponse
import com.dorromex.yiguo.http.JsonCallback
import com.dorromex.yiguo.mvp.contract.HomeChild1Contract
import com.dorromex.yiguo.utils.AccountUtils
import com.dorromex.yiguo.utils.PreferenceUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class HomeChild1Presenter(context: Context) : BasePresenter<HomeChild1Contract.View>(context),HomeChild1Contract.Presenter{
    override fun get_index_tips() {
        val params= HttpParams()
        params.put("token",AccountUtils.getUserToken())
        OkGo.post<BaseResponse<TipsBean>>("https://api.backend.example/index.php//Api/Index/get_index_tips")
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<TipsBean>>(mContext)
                {
                    override fun onSuccess(t: BaseResponse<TipsBean>?) {
                        // mRootView is checked first so a response that arrives when no view is
                        // set is dropped without a call.
                        if(mRootView==null||t==null)return
                        if(t!!.data==null)return
                        mRootView?.setIndexTips(t.data!!)
                    }
                })
    }

    /**
     * All five arguments go into the request unchanged, with type and p sent as integers.
     */
    override fun getData(type: Int,location_city: String, lng: String, lat: String,p:Int)
    {
        val params=HttpParams()
        params.put("token",AccountUtils.getUserToken())
        params.put("location_city",location_city)
        // my_city is read from the stored preference under the key location_city, while
        // location_city is the caller's argument, so the two city fields can carry different
        // values.
        params.put("my_city",PreferenceUtils.getString("location_city"))
        params.put("lng",lng)
        params.put("lat",lat)
        params.put("p",p)
        params.put("type",type)
        OkGo.post<BaseResponse<List<HomeChildBean>>>("https://api.backend.example/index.php/Api/Index/get_index_data")
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<List<HomeChildBean>>>(mContext)
                {
                    override fun onSuccess(t: BaseResponse<List<HomeChildBean>>?) {
                        if(mRootView==null||t==null)return
                        // An empty list passes this check and is delivered to setData; only a null
                        // data field stops delivery.
                        if(t!!.data==null)return
                        mRootView?.setData(t.data!!)
                    }
                })
    }
}
