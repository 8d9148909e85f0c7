/*
 * Fetches a list of ImageListBean from a URL built by StringUrlUtils.addString and hands it to the
 * view's setData.
 */
package com.dorromex.yiguo.mvp.presenter

import android.content.Context

import com.dorromex.yiguo.base.BasePresenter
import com.dorromex.yiguo.bean.ImageListBean
import com.dorromex.yiguo.http.BaseResponse
import com.dorromex.yiguo.http.JsonCallback
import com.dorromex.yiguo.mvp.contract.AlbumContract
import com.dorromex.yiguo.utils.StringUrlUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

import java.util.ArrayList

class AlbumPresenter(context: Context) : BasePresenter<AlbumContract.View>(context), AlbumContract.Presenter{
    override fun getData(url: String, params: HttpParams) {
        // The reply is a BaseResponse whose data is an ArrayList<ImageListBean>, and the context
        // tag lets OkGo cancel the request by that tag.
        OkGo.post<BaseResponse<ArrayList<ImageListBean>>>(StringUrlUtils.addString(url)).tag(mContext)
            .params(params)
            .execute(object : JsonCallback<BaseResponse<ArrayList<ImageListBean>>>(mContext) {
                override fun onSuccess(success: BaseResponse<ArrayList<ImageListBean>>?) {
                    // A null data field sends nothing, while an empty list is still passed on, so
                    // the view must cope with zero images.
                    if (mRootView != null && success != null) {
                        success.data?.let {
                            mRootView?.setData(it)
                        }
                    }
                }

            })
    }
}
