/*
 * Fetches a list of income records from a caller-chosen url, passed through
 * StringUrlUtils.addString, and hands the IncomeBean list to the view's setData.
 */
package com.dorromex.yiguo.mvp.presenter

import android.content.Context

import com.dorromex.yiguo.base.BasePresenter
import com.dorromex.yiguo.bean.IncomeBean
import com.dorromex.yiguo.http.BaseResponse
import com.dorromex.yiguo.http.JsonCallback
import com.dorromex.yiguo.mvp.contract.IncomeDetailsContract
import com.dorromex.yiguo.utils.StringUrlUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

import java.util.ArrayList

class IncomeDetailsPresenter(context: Context) : BasePresenter<IncomeDetailsContract.View>(context),IncomeDetailsContract.Presenter{
    /**
     * All request parameters come from the caller, so paging or filtering is set there.
     */
    override fun getData(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<ArrayList<IncomeBean>>>(StringUrlUtils.addString(url))
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<ArrayList<IncomeBean>>>(mContext)
                {
                    override fun onSuccess(t: BaseResponse<ArrayList<IncomeBean>>?) {
                        if(mRootView==null||t==null)return
                        // An empty list still reaches setData; only a null data field, response or
                        // view stops delivery.
                        if(t!!.data==null)return
                        mRootView?.setData(t.data!!)
                    }
                })
    }
}
