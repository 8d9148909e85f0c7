/*
 * Sends the detail screen's POST requests through OkGo and hands each decoded result to the
 * attached DynamicDetailContract view. Each method follows the same path: it takes or builds
 * HttpParams, posts them, and lets JsonCallback decode a BaseResponse. In onSuccess it reads
 * either the info field (for BaseResponse<Void> calls) or the data field (for typed payloads) and
 * calls the matching setter on mRootView. The only shared state is mContext and mRootView, both
 * inherited from BasePresenter, and no call depends on another having run first.
 */
package com.dorromex.yiguo.mvp.presenter

import android.content.Context

import com.dorromex.yiguo.base.BasePresenter
import com.dorromex.yiguo.bean.CommentBean
import com.dorromex.yiguo.bean.DynamicBeanItem
import com.dorromex.yiguo.http.BaseResponse
import com.dorromex.yiguo.http.JsonCallback
import com.dorromex.yiguo.mvp.contract.DynamicDetailContract
import com.dorromex.yiguo.utils.AccountUtils
import com.dorromex.yiguo.utils.StringUrlUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response

import java.util.ArrayList

class DynamicDetailPresenter(context: Context) : BasePresenter<DynamicDetailContract.View>(context),DynamicDetailContract.Presenter {
    /**
     * Posts to the caller's url after StringUrlUtils.addString has processed it. On success the
     * view receives response.info through setData4; if the view, the response or info is null,
     * nothing is sent.
     */
    override fun getData4(url: String, params: HttpParams) {
        // Tagging with mContext lets OkGo cancel this request together with every other request
        // that carries the same tag.
        OkGo.post<BaseResponse<Void>>(StringUrlUtils.addString(url))
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(mContext,true) {
                    override fun onSuccess(response: BaseResponse<Void>?) {
                        // The callback runs after the network round trip, so the view or the
                        // decoded response may be null by then. Either being null drops the result
                        // without telling the view.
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
     * Has the same shape as getData4, but JsonCallback is built without the extra true argument,
     * and info is delivered through setData8.
     */
    override fun getData8(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<Void>>(StringUrlUtils.addString(url))
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(mContext) {
                    override fun onSuccess(response: BaseResponse<Void>?) {
                        if (mRootView!=null&&response!=null) {
                            var data=response.info
                            if (data!=null) {
                                mRootView?.setData8(data)
                            }
                        }
                    }
                })
    }

    /**
     * Builds its own fields instead of taking them from the caller: the stored user token from
     * AccountUtils, the target member_id and the type string. These are posted to a fixed endpoint
     * without StringUrlUtils.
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
     * Reads data rather than info, so the view gets the list of CommentBean through setData3. An
     * empty list is still delivered; only a null one is dropped.
     */
    override fun getData3(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<ArrayList<CommentBean>>>(StringUrlUtils.addString(url))
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<ArrayList<CommentBean>>>(mContext) {
                    override fun onSuccess(response: BaseResponse<ArrayList<CommentBean>>?) {
                        if (mRootView!=null&&response!=null) {
                            var data=response.data
                            if (data!=null) {
                                mRootView?.setData3(data)
                            }
                        }
                    }
                })
    }

    /**
     * Works like getData4, but a failed request also reaches the view, through setError.
     */
    override fun getData2(url: String, params: HttpParams, type: Int) {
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

                    override fun onError(response: Response<BaseResponse<Void>>?) {
                        // super.onError runs first, so JsonCallback's own error handling happens
                        // before the view is told.
                        super.onError(response)
                        if (mRootView!=null){
                            mRootView?.setError()
                        }
                    }
                })
    }

    /**
     * Decodes data as a single DynamicBeanItem and passes it to setData.
     */
    override fun getData(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<DynamicBeanItem>>(StringUrlUtils.addString(url))
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<DynamicBeanItem>>(mContext,true) {
                    override fun onSuccess(response: BaseResponse<DynamicBeanItem>?) {
                        if (mRootView!=null&&response!=null) {
                            var data=response.data
                            if (data!=null) {
                                mRootView?.setData(data)
                            }
                        }
                    }
                })
    }
}
