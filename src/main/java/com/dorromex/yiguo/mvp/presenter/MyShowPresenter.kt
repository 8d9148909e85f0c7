/*
 * Sends two caller-specified POST requests and passes the results to MyShowContract.View. getData
 * reads only the info field of a Void-typed response and passes it to setData. getData2 parses the
 * data field as a CancleBean and passes it to setData2. Both go through StringUrlUtils.addString,
 * tag the request with mContext, and skip the view call when the view, the response or the needed
 * field is null.
 */
package com.dorromex.yiguo.mvp.presenter

import android.content.Context

import com.dorromex.yiguo.base.BasePresenter
import com.dorromex.yiguo.bean.CancleBean
import com.dorromex.yiguo.http.BaseResponse
import com.dorromex.yiguo.http.JsonCallback
import com.dorromex.yiguo.mvp.contract.MyShowContract
import com.dorromex.yiguo.utils.StringUrlUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class MyShowPresenter (context: Context): BasePresenter<MyShowContract.View>(context),MyShowContract.Presenter{
    override fun getData(url: String, params: HttpParams) {


        OkGo.post<BaseResponse<Void>>(StringUrlUtils.addString(url))
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(mContext) {
                    override fun onSuccess(t: BaseResponse<Void>?) {
                        mRootView?.let { mRootView ->
                            t?.let { it ->
                                it.info?.let { content -> mRootView.setData(content) }

                            }

                        }

                    }
                })

    }

    override fun getData2(url: String, params: HttpParams) {
        // Here the data field, typed CancleBean, is what gets read; info is ignored.
        OkGo.post<BaseResponse<CancleBean>>(StringUrlUtils.addString(url))
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<CancleBean>>(mContext) {
                    override fun onSuccess(t: BaseResponse<CancleBean>?) {
                        mRootView?.let { mRootView ->
                            t?.let { it ->
                                it.data?.let { content -> mRootView.setData2(content) }

                            }

                        }

                    }
                })
    }
}
