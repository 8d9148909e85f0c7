/*
 * Requests a TGBean through OkGo and passes it to DistributionContract.View.setData. It has the
 * same shape as Distribution1Presenter and differs only in which contract's view receives the
 * result.
 */
package com.dorromex.yiguo.mvp.presenter

import android.content.Context

import com.dorromex.yiguo.base.BasePresenter
import com.dorromex.yiguo.bean.TGBean
import com.dorromex.yiguo.http.BaseResponse
import com.dorromex.yiguo.http.JsonCallback
import com.dorromex.yiguo.mvp.contract.DistributionContract
import com.dorromex.yiguo.utils.StringUrlUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class DistributionPresenter(context: Context) : BasePresenter<DistributionContract.View>(context), DistributionContract.Presenter {
    /**
     * The caller owns both url and params, and StringUrlUtils.addString is applied to url before
     * posting. A response without data leaves the view untouched.
     */
    override fun getData(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<TGBean>>(StringUrlUtils.addString(url))
                .tag(mContext)                        // 请求的 tag, 主要用于取消对应的请求
                .params(params)
                .execute(object: JsonCallback<BaseResponse<TGBean>>(mContext){
                    override fun onSuccess(success: BaseResponse<TGBean>?) {
                        if(mRootView!=null&&success!=null){
                            if(success.data!=null)
                                mRootView!!.setData(success.data!!)
                        }
                    }
                })
    }



}
