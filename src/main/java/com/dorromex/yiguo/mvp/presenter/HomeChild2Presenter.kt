/*
 * Requests the home tips and a ranking object for HomeChild2Contract.View, each with only the
 * account token as a parameter. Both responses go through the same guard: a null view, response or
 * data means no view call; otherwise the payload goes to setIndexTips or setData.
 */
package com.dorromex.yiguo.mvp.presenter

import android.content.Context

import com.dorromex.yiguo.base.BasePresenter
import com.dorromex.yiguo.bean.HomeChildBean2
import com.dorromex.yiguo.bean.TipsBean
import com.dorromex.yiguo.http.BaseResponse
import com.dorromex.yiguo.http.JsonCallback
import com.dorromex.yiguo.mvp.contract.HomeChild2Contract
import com.dorromex.yiguo.utils.AccountUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class HomeChild2Presenter(context: Context) : BasePresenter<HomeChild2Contract.View>(context),HomeChild2Contract.Presenter{
    /**
     * Same endpoint, parameters and delivery as get_index_tips in HomeChild1Presenter, so the two
     * tabs show the same tips data.
     */
    override fun get_index_tips() {
        val params= HttpParams()
        params.put("token",AccountUtils.getUserToken())
        OkGo.post<BaseResponse<TipsBean>>("https://api.backend.example/index.php//Api/Index/get_index_tips")
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<TipsBean>>(mContext)
                {
                    override fun onSuccess(t: BaseResponse<TipsBean>?) {
                        if(mRootView==null||t==null)return
                        if(t!!.data==null)return
                        mRootView?.setIndexTips(t.data!!)
                    }
                })
    }

    /**
     * Unlike HomeChild1Presenter.getData, this takes no paging, type or location arguments, and
     * setData receives a single HomeChildBean2 rather than a list.
     */
    override fun getData() {
        val params=HttpParams()
        params.put("token",AccountUtils.getUserToken())
        OkGo.post<BaseResponse<HomeChildBean2>>("https://api.backend.example/index.php/Api/Index/get_home_rank")
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<HomeChildBean2>>(mContext)
                {
                    override fun onSuccess(t: BaseResponse<HomeChildBean2>?) {
                        if(mRootView==null||t==null)return
                        // When data is null the view gets no call at all, neither setData nor any
                        // error signal.
                        if(t!!.data==null)return
                        mRootView?.setData(t.data!!)
                    }
                })
    }
}
