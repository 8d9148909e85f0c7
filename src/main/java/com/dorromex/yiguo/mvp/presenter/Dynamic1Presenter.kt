/*
 * Backs one view with two POST requests. getData loads a DynamicBeanItem list for setData.
 * getData2 sends a request whose reply is typed with Void data, so only its info reaches setData2.
 * Both urls pass through StringUrlUtils.addString, params come from the caller, and neither
 * request depends on the other.
 */
package com.dorromex.yiguo.mvp.presenter

import android.content.Context

import com.dorromex.yiguo.base.BasePresenter
import com.dorromex.yiguo.bean.DynamicBeanItem
import com.dorromex.yiguo.http.BaseResponse
import com.dorromex.yiguo.http.JsonCallback
import com.dorromex.yiguo.mvp.contract.Dynamic1Contract
import com.dorromex.yiguo.utils.StringUrlUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

import java.util.ArrayList

class Dynamic1Presenter(context: Context) : BasePresenter<Dynamic1Contract.View>(context), Dynamic1Contract.Presenter {
    /**
     * Because the reply is typed with Void, data is never read. info is the only field used, and a
     * reply without info produces no callback.
     */
    override fun getData2(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<Void>>(StringUrlUtils.addString(url))
                .tag(mContext)                        // 请求的 tag, 主要用于取消对应的请求
                .params(params)
                .execute(object: JsonCallback<BaseResponse<Void>>(mContext){
                    override fun onSuccess(success: BaseResponse<Void>?) {
                        if(mRootView!=null&&success!=null){
                            if(success.info!=null)
                            mRootView!!.setData2(success.info!!)
                        }
                    }
                })
    }

    /**
     * The list reaches setData only when it is non-null; an empty list is still forwarded.
     */
    override fun getData(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<ArrayList<DynamicBeanItem>>>(StringUrlUtils.addString(url))
                .tag(mContext)                        // 请求的 tag, 主要用于取消对应的请求
                .params(params)
                .execute(object: JsonCallback<BaseResponse<ArrayList<DynamicBeanItem>>>(mContext){
                    override fun onSuccess(success: BaseResponse<ArrayList<DynamicBeanItem>>?) {
                        if(mRootView!=null&&success!=null){
                            if(success.data!=null)
                                mRootView!!.setData(success.data!!)
                        }
                    }
                })
    }
}
