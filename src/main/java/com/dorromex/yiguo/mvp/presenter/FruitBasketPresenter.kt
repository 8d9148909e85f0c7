/*
 * Runs two POST requests with OkGo that differ only in how the body is typed and where it goes.
 * getData2 expects an ArrayList<ListBean> and calls setData2. getData expects a single GfzBean and
 * calls setData on the bound FruitBasketContract.View. Both pass the url through
 * StringUrlUtils.addString and send the caller's HttpParams unchanged, so the caller must choose
 * the endpoint that matches each shape.
 */
package com.dorromex.yiguo.mvp.presenter

import android.content.Context

import com.dorromex.yiguo.base.BasePresenter
import com.dorromex.yiguo.bean.GfzBean
import com.dorromex.yiguo.bean.ListBean
import com.dorromex.yiguo.http.BaseResponse
import com.dorromex.yiguo.http.JsonCallback
import com.dorromex.yiguo.mvp.contract.FruitBasketContract
import com.dorromex.yiguo.utils.StringUrlUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

import java.util.ArrayList

class FruitBasketPresenter(context: Context) : BasePresenter<FruitBasketContract.View>(context), FruitBasketContract.Presenter {

    override fun getData2(url: String, params: HttpParams) {
        // getData2 and getData run independently. Calling both issues two requests whose callbacks
        // may arrive in either order.
        OkGo.post<BaseResponse<ArrayList<ListBean>>>(StringUrlUtils.addString(url))
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<ArrayList<ListBean>>>(mContext) {

                    override fun onSuccess(success: BaseResponse<ArrayList<ListBean>>?) {
                        if (mRootView != null) {
                            if (success != null) {
                                val data = success.data
                                if (data != null) {
                                    mRootView?.setData2(data)
                                }
                            }
                        }
                    }
                })
    }

    override fun getData(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<GfzBean>>(StringUrlUtils.addString(url))
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<GfzBean>>(mContext) {

                    // As in getData2, a null view, response or data skips setData, and the view
                    // gets no other signal.
                    override fun onSuccess(success: BaseResponse<GfzBean>?) {
                        if (mRootView != null) {
                            if (success != null) {
                                val data = success.data
                                if (data != null) {
                                    mRootView?.setData(data)

                                }

                            }

                        }
                    }
                })
    }

}
