/*
 * Issues five kinds of POST requests for one view and routes each reply to a matching view method.
 * A DynamicBeanItem list goes to setData and a OneBean goes to setData3. The info values from
 * Void-typed replies go to setData2 or black. Caller urls pass through StringUrlUtils.addString,
 * while black builds its own params from the stored token and posts to a fixed address. Only
 * getData2 reports failure, through setError after the base callback's own handling.
 */
package com.dorromex.yiguo.mvp.presenter

import android.content.Context

import com.dorromex.yiguo.base.BasePresenter
import com.dorromex.yiguo.bean.DynamicBeanItem
import com.dorromex.yiguo.bean.OneBean
import com.dorromex.yiguo.http.BaseResponse
import com.dorromex.yiguo.http.JsonCallback
import com.dorromex.yiguo.mvp.contract.Dynamic2Contract
import com.dorromex.yiguo.utils.AccountUtils
import com.dorromex.yiguo.utils.StringUrlUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response

import java.util.ArrayList

class Dynamic2Presenter(context: Context) : BasePresenter<Dynamic2Contract.View>(context), Dynamic2Contract.Presenter {
    /**
     * The view learns the outcome either from setData2 with the reply's info or, if the request
     * fails, from setError.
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
                    // super.onError runs first so JsonCallback's handling still happens. setError
                    // is then called whenever a view is attached, whatever the response holds.
                    override fun onError(response: Response<BaseResponse<Void>>?) {
                        super.onError(response)
                        if(mRootView!=null){
                            mRootView?.setError()
                        }
                    }
                })
    }
    /**
     * Has the same request and success path as getData2, also ending in setData2. It has no
     * onError override, so a failure here does not reach setError.
     */
    override fun getData22(url: String, params: HttpParams) {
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
     * Fetches one OneBean and hands it to setData3 only when data is present.
     */
    override fun getData3(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<OneBean>>(StringUrlUtils.addString(url))
                .tag(mContext)                        // 请求的 tag, 主要用于取消对应的请求
                .params(params)
                .execute(object: JsonCallback<BaseResponse<OneBean>>(mContext){
                    override fun onSuccess(success: BaseResponse<OneBean>?) {
                        if(mRootView!=null&&success!=null){
                            if(success.data!=null)
                                mRootView!!.setData3(success.data!!)
                        }
                    }
                })
    }

    /**
     * Unlike the other methods, this one builds its params itself: the token from AccountUtils
     * plus member_id and type exactly as passed. For example, black("12", "1") posts the token
     * with member_id=12 and type=1.
     */
    override fun black(member_id: String,type:String) {
        val params = HttpParams()
        params.put("token",AccountUtils.getUserToken())
        params.put("member_id",member_id)
        params.put("type",type)
        OkGo.post<BaseResponse<Void>>("https://backend.example/index.php//Api/User/black")
                    .tag(mContext)                        // 请求的 tag, 主要用于取消对应的请求
                    .params(params)
                    .execute(object: JsonCallback<BaseResponse<Void>>(mContext,true){
                        // Only this request passes an extra true to JsonCallback. The reply's info
                        // is forwarded to the view's black method.
                        override fun onSuccess(success: BaseResponse<Void>?) {
                            if(mRootView!=null&&success!=null){
                                if(success.info!=null)
                                    mRootView!!.black(success.info!!)
                            }
                        }
                    })
    }

    /**
     * Loads the DynamicBeanItem list for setData and drops null data or a detached view without
     * notice.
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
