/*
 * Declares three presenter requests, getData, getData2 and getData3, each taking a URL and
 * HttpParams, and three view setters: one for an ArrayList of JMListBean and two for Strings.
 */
package com.dorromex.yiguo.mvp.contract

import com.dorromex.yiguo.base.IBaseView
import com.dorromex.yiguo.base.IPresenter
import com.dorromex.yiguo.bean.JMListBean
import com.lzy.okgo.model.HttpParams

import java.util.ArrayList

interface MyReleaseContract {
    interface View : IBaseView {
        fun setData(info: ArrayList<JMListBean>)
        /**
         * setData2 and setData3 share the String type, so they use distinct names, which an
         * overload could not tell apart.
         */
        fun setData2(info: String)
        fun setData3(info: String)
    }

    interface Presenter : IPresenter<View> {
        fun getData(url: String, params: HttpParams)
        fun getData2(url: String, params: HttpParams)
        fun getData3(url: String, params: HttpParams)
    }
}
