/*
 * Drives the dynamic list screen: each method posts to a server endpoint with OkGo and forwards
 * the decoded BaseResponse to the DynamicMainContract view. A list page arrives in data as an
 * ArrayList of DynamicBeanItem, and a single OneBean also comes from data. The action calls
 * deliver only the info field. A callback does nothing when mRootView, the response or the chosen
 * field is null, so a detached view simply misses the result. Only getData5 reports failures to
 * the view.
 */
package com.dorromex.yiguo.mvp.presenter

import android.content.Context

import com.dorromex.yiguo.base.BasePresenter
import com.dorromex.yiguo.bean.DynamicBeanItem
import com.dorromex.yiguo.bean.OneBean
import com.dorromex.yiguo.http.BaseResponse
import com.dorromex.yiguo.http.JsonCallback
import com.dorromex.yiguo.mvp.contract.DynamicMainContract
import com.dorromex.yiguo.utils.AccountUtils
import com.dorromex.yiguo.utils.StringUrlUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response

import java.util.ArrayList

class DynamicMainPresenter(context: Context) : BasePresenter<DynamicMainContract.View>(context),DynamicMainContract.Presenter {

    /**
     * Uses the caller-supplied url and params and passes info to setData5 on success. Any error is
     * reported through setError after JsonCallback's own onError has run.
     */
    override fun getData5(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<Void>>(StringUrlUtils.addString(url))
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(mContext) {
                    override fun onSuccess(response: BaseResponse<Void>?) {
                        if (mRootView!=null&&response!=null) {
                            var data=response.info
                            if (data!=null) {
                                mRootView?.setData5(data)
                            }
                        }
                    }

                    override fun onError(response: Response<BaseResponse<Void>>?) {
                        super.onError(response)
                        if (mRootView!=null){
                            mRootView?.setError()
                        }
                    }
                })
    }

    /**
     * Sends the same request as the detail presenter's black: the AccountUtils token plus
     * member_id and type, posted with the true flag on JsonCallback. The view gets info through
     * black.
     */
    override fun black(member_id: String, type: String) {
        val params = HttpParams()
        params.put("token", AccountUtils.getUserToken())
        params.put("member_id",member_id)
        params.put("type",type)
        OkGo.post<BaseResponse<Void>>("https://backend.example/index.php//Api/User/black")
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(mContext,true) {
                    override fun onSuccess(response: BaseResponse<Void>?) {
                        if (mRootView!=null&&response!=null) {
                            var data=response.info
                            if (data!=null) {
                                mRootView?.black(data)
                            }
                        }
                    }
                })
    }



    /**
     * Forwards info to setData4. Unlike the detail presenter's getData4, it builds JsonCallback
     * without the true flag, and errors never reach the view.
     */
    override fun getData4(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<Void>>(StringUrlUtils.addString(url))
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(mContext) {
                    override fun onSuccess(response: BaseResponse<Void>?) {
                        if (mRootView!=null&&response!=null) {
                            var data=response.info
                            if (data!=null) {
                                mRootView?.setData4(data)
                            }
                        }
                    }
                })
    }

    /**
     * Delivers info through setData2. Unlike the detail presenter's getData2, it has no onError
     * override, so failures stay inside JsonCallback.
     */
    override fun getData2(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<Void>>(StringUrlUtils.addString(url))
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(mContext) {
                    override fun onSuccess(response: BaseResponse<Void>?) {
                        if (mRootView!=null&&response!=null) {
                            var data=response.info
                            if (data!=null) {
                                mRootView?.setData2(data)
                            }
                        }
                    }
                })
    }

    /**
     * The list is passed as is to setData, so an empty page still reaches the view, while a null
     * data field does not.
     */
    override fun getData(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<ArrayList<DynamicBeanItem>>>(StringUrlUtils.addString(url))
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<ArrayList<DynamicBeanItem>>>(mContext) {
                    override fun onSuccess(response: BaseResponse<ArrayList<DynamicBeanItem>>?) {
                        if (mRootView!=null&&response!=null) {
                            var data=response.data
                            if (data!=null) {
                                mRootView?.setData(data)
                            }
                        }
                    }
                })
    }

    /**
     * Decodes data as one OneBean and passes it to setData3.
     */
    override fun getData3(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<OneBean>>(StringUrlUtils.addString(url))
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<OneBean>>(mContext) {
                    override fun onSuccess(response: BaseResponse<OneBean>?) {
                        if (mRootView!=null&&response!=null) {
                            var data=response.data
                            if (data!=null) {
                                mRootView?.setData3(data)
                            }
                        }
                    }
                })
    }
}
