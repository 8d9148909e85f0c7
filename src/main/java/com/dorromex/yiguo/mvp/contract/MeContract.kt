/*
 * Declares three presenter requests, getData, getData2 and getData3, each taking a URL and
 * HttpParams, alongside three view setters for a MyInfoBean, an ArrayList of ImageListBean and a
 * second MyInfoBean.
 */
package com.dorromex.yiguo.mvp.contract

import com.dorromex.yiguo.base.IBaseView
import com.dorromex.yiguo.base.IPresenter
import com.dorromex.yiguo.bean.ImageListBean
import com.dorromex.yiguo.bean.MyInfoBean
import com.lzy.okgo.model.HttpParams

import java.util.ArrayList

interface MeContract {
    interface View : IBaseView {
        fun setData(info: MyInfoBean)
        /**
         * Overloads setData by parameter type, so Kotlin picks this one or the MyInfoBean one from
         * the argument's static type; setData2 also takes MyInfoBean, so it needs its own name.
         */
        fun setData(info: ArrayList<ImageListBean>)
        fun setData2(info: MyInfoBean)
    }

    interface Presenter : IPresenter<View> {
        fun getData(url: String, params: HttpParams)
        fun getData2(url: String, params: HttpParams)
        fun getData3(url: String, params: HttpParams)
    }
}
