/*
 * Feeds the profile screen from three caller-driven POSTs, each taking a path and HttpParams from
 * the caller. getData2 loads an ArrayList of ImageListBean for setData. getData and getData3 both
 * decode MyInfoBean and differ only in which view callback gets it: setData or setData2. Both
 * MyInfoBean requests also store is_vip under the preference key user_is_vip before the view is
 * told, so anything reading that key afterward sees the value from this reply.
 */
package com.dorromex.yiguo.mvp.presenter

import android.content.Context
import com.dorromex.yiguo.base.BasePresenter
import com.dorromex.yiguo.bean.ImageListBean
import com.dorromex.yiguo.bean.MyInfoBean
import com.dorromex.yiguo.http.BaseResponse
import com.dorromex.yiguo.http.JsonCallback
import com.dorromex.yiguo.mvp.contract.MeContract
import com.dorromex.yiguo.utils.PreferenceUtils
import com.dorromex.yiguo.utils.StringUrlUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class MePresenter(context: Context) : BasePresenter<MeContract.View>(context), MeContract.Presenter {
    /**
     * Its callback is the view's setData overload for the image list, not the one getData uses for
     * MyInfoBean.
     */
    override fun getData2(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<ArrayList<ImageListBean>>>(StringUrlUtils.addString(url))
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<ArrayList<ImageListBean>>>(mContext) {
                    override fun onSuccess(response: BaseResponse<ArrayList<ImageListBean>>?) {
                        if (mRootView != null && response != null) {
                            val data = response!!.data
                            if (data != null) {
                                mRootView!!.setData(data)
                            }
                        }
                    }
                })
    }

    override fun getData3(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<MyInfoBean>>(StringUrlUtils.addString(url))
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<MyInfoBean>>(mContext) {
                    override fun onSuccess(response: BaseResponse<MyInfoBean>?) {
                        if (mRootView != null && response != null) {
                            val data = response!!.data
                            if (data != null) {
                                // The flag is written before setData2, so the view can already
                                // read it from preferences during the callback. A null data skips
                                // both steps.
                                PreferenceUtils.putString("user_is_vip",data.is_vip)
                                mRootView!!.setData2(data)
                            }
                        }
                    }
                })
    }

    override fun getData(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<MyInfoBean>>(StringUrlUtils.addString(url))
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<MyInfoBean>>(mContext) {
                    override fun onSuccess(response: BaseResponse<MyInfoBean>?) {
                        if (mRootView != null && response != null) {
                            val data = response!!.data
                            if (data != null) {
                                // This is the same preference write as in getData3, so a change to
                                // the VIP key has to be made in both places.
                                PreferenceUtils.putString("user_is_vip",data.is_vip)
                                mRootView!!.setData(data)
                            }
                        }
                    }
                })
    }

}
