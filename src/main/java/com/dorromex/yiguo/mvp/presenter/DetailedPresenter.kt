/*
 * Posts caller-built params to two endpoints, each url first passed through
 * StringUrlUtils.addString, and sends each result to its own view callback. A ListBean list goes
 * to setData2 and a single GfzBean goes to setData. The two requests are independent and can run
 * in any order. They share only the view and context held by BasePresenter.
 */
package com.dorromex.yiguo.mvp.presenter

import android.content.Context

import com.dorromex.yiguo.base.BasePresenter
import com.dorromex.yiguo.bean.GfzBean
import com.dorromex.yiguo.bean.ListBean
import com.dorromex.yiguo.http.BaseResponse
import com.dorromex.yiguo.http.JsonCallback
import com.dorromex.yiguo.mvp.contract.DetailedContract
import com.dorromex.yiguo.utils.StringUrlUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

import java.util.ArrayList

class DetailedPresenter(context: Context) : BasePresenter<DetailedContract.View>(context), DetailedContract.Presenter {
    /**
     * The list is delivered only when it is non-null and a view is attached; otherwise the
     * response is dropped without calling the view.
     */
    override fun getData2(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<ArrayList<ListBean>>>(StringUrlUtils.addString(url))
                .tag(mContext)                        // 请求的 tag, 主要用于取消对应的请求
                .params(params)
                .execute(object: JsonCallback<BaseResponse<ArrayList<ListBean>>>(mContext){
                    override fun onSuccess(success: BaseResponse<ArrayList<ListBean>>?) {
                        if(mRootView!=null&&success!=null){
                            if(success.data!=null)
                            mRootView!!.setData2(success.data!!)
                        }
                    }
                })
    }

    /**
     * Follows the same flow as getData2, but reads one GfzBean object.
     */
    override fun getData(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<GfzBean>>(StringUrlUtils.addString(url))
                .tag(mContext)                        // 请求的 tag, 主要用于取消对应的请求
                .params(params)
                .execute(object: JsonCallback<BaseResponse<GfzBean>>(mContext){
                    override fun onSuccess(success: BaseResponse<GfzBean>?) {
                        if(mRootView!=null&&success!=null){
                            if(success.data!=null)
                                mRootView!!.setData(success.data!!)
                        }
                    }
                })
    }
}
