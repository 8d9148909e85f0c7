/*
 * Posts caller-built requests for the release list and two other calls, then forwards each result
 * to MyReleaseContract.View. getData parses data as an ArrayList of JMListBean and passes it to
 * setData. getData2 and getData3 read only the info field of a Void-typed response and pass it to
 * setData2 and setData3 respectively. Every URL goes through StringUrlUtils.addString and every
 * request is tagged with mContext. A null view, body or field ends the callback without any view
 * call.
 */
package com.dorromex.yiguo.mvp.presenter

import android.content.Context

import com.dorromex.yiguo.base.BasePresenter
import com.dorromex.yiguo.bean.JMListBean
import com.dorromex.yiguo.http.BaseResponse
import com.dorromex.yiguo.http.JsonCallback
import com.dorromex.yiguo.mvp.contract.MyReleaseContract
import com.dorromex.yiguo.utils.StringUrlUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class MyReleasePresenter (context: Context): BasePresenter<MyReleaseContract.View>(context),
        MyReleaseContract.Presenter {

    override fun getData2(url: String, params: HttpParams) {


        OkGo.post<BaseResponse<Void>>(StringUrlUtils.addString(url))
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(mContext,canShow=true) {
                    override fun onSuccess(t: BaseResponse<Void>?) {
                        mRootView?.let { mRootView ->
                            t?.let { it ->
                                it.info?.let { content -> mRootView.setData2(content) }

                            }

                        }

                    }
                })



    }

    override fun getData3(url: String, params: HttpParams) {

        OkGo.post<BaseResponse<Void>>(StringUrlUtils.addString(url))
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(mContext,canShow=true) {
                    override fun onSuccess(t: BaseResponse<Void>?) {
                        mRootView?.let { mRootView ->
                            t?.let { it ->
                                it.info?.let { content -> mRootView.setData3(content) }

                            }

                        }

                    }
                })

    }
    override fun getData(url:String,params: HttpParams) {

        // The list is parsed as java.util.ArrayList<JMListBean>. An empty list still reaches
        // setData; only a null data field is skipped.
        OkGo.post<BaseResponse<java.util.ArrayList<JMListBean>>>(StringUrlUtils.addString(url))
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<java.util.ArrayList<JMListBean>>>(mContext) {
                    override fun onSuccess(t: BaseResponse<java.util.ArrayList<JMListBean>>?) {
                        mRootView?.let { mRootView ->
                            t?.let { it ->
                                it.data?.let { content -> mRootView.setData(content) }

                            }

                        }

                    }
                })

    }
}
