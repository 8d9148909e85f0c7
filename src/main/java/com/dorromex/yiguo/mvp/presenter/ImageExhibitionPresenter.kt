/*
 * Runs four POST requests for an image display screen, each with a url and HttpParams chosen by
 * the caller; the url is passed through StringUrlUtils.addString before sending. getData and
 * getData4 deliver the response's data payload, an ImageListBean list or a MyInfoBean, while
 * getData2 and getData3 declare a Void body and deliver only the response's info value. Every
 * callback returns without a view call when mRootView, the response or the checked field is null.
 */
package com.dorromex.yiguo.mvp.presenter

import android.content.Context

import com.dorromex.yiguo.base.BasePresenter
import com.dorromex.yiguo.bean.ImageListBean
import com.dorromex.yiguo.bean.MyInfoBean
import com.dorromex.yiguo.http.BaseResponse
import com.dorromex.yiguo.http.JsonCallback
import com.dorromex.yiguo.mvp.contract.ImageExhibitionContract
import com.dorromex.yiguo.utils.StringUrlUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

import java.util.ArrayList

class ImageExhibitionPresenter(context: Context) : BasePresenter<ImageExhibitionContract.View>(context),ImageExhibitionContract.Presenter{
    /**
     * Because the body type is Void, only info reaches the view, here through setData3.
     */
    override fun getData3(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<Void>>(StringUrlUtils.addString(url))
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(mContext, true)
                {
                    override fun onSuccess(t: BaseResponse<Void>?) {
                        if(mRootView==null||t==null)return
                        if(t!!.info==null)return
                        mRootView?.setData3(t.info)
                    }
                })
    }

    /**
     * The MyInfoBean payload goes to setData4; the !! on t.data cannot throw because the line
     * before returns when data is null.
     */
    override fun getData4(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<MyInfoBean>>(StringUrlUtils.addString(url))
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<MyInfoBean>>(mContext)
                {
                    override fun onSuccess(t: BaseResponse<MyInfoBean>?) {
                        if(mRootView==null||t==null)return
                        if(t!!.data==null)return
                        mRootView?.setData4(t.data!!)
                    }
                })
    }

    /**
     * Takes the same path as getData3 but reports info through setData, so the view's setData
     * receives both this info value and the image list from getData.
     */
    override fun getData2(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<Void>>(StringUrlUtils.addString(url))
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(mContext, true)
                {
                    override fun onSuccess(t: BaseResponse<Void>?) {
                        if(mRootView==null||t==null)return
                        if(t!!.info==null)return
                        mRootView?.setData(t.info)
                    }
                })
    }

    /**
     * The endpoint is whatever the caller names; its response must match a BaseResponse holding an
     * ImageListBean list for setData to receive it.
     */
    override fun getData(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<ArrayList<ImageListBean>>>(StringUrlUtils.addString(url))
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<ArrayList<ImageListBean>>>(mContext, true)
                {
                    override fun onSuccess(t: BaseResponse<ArrayList<ImageListBean>>?) {
                        if(mRootView==null||t==null)return
                        if(t!!.data==null)return
                        mRootView?.setData(t.data!!)
                    }
                })
    }
}
