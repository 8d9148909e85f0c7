/*
 * The presenter declares two URL-and-HttpParams requests plus black(member_id, type). The view
 * declares setters for an ArrayList of JMListBean and an ArrayList of BannerBean, and a black
 * callback taking a String.
 */
package com.dorromex.yiguo.mvp.contract

import com.dorromex.yiguo.base.IBaseView
import com.dorromex.yiguo.base.IPresenter
import com.dorromex.yiguo.bean.BannerBean
import com.dorromex.yiguo.bean.JMListBean
import com.lzy.okgo.model.HttpParams

import java.util.ArrayList

interface ProgramContract {

    interface View : IBaseView {
        fun setData(info: ArrayList<JMListBean>)
        /**
         * Uses a separate name from setData, since both take ArrayList and JVM erasure would make
         * the two overloads clash.
         */
        fun setData2(info:ArrayList<BannerBean>)
        fun black(info: String)
    }

    interface Presenter : IPresenter<View> {
        fun getData(url: String, params: HttpParams)
        fun getData2(url: String, params: HttpParams)
        fun black(member_id: String, type: String)
    }
}
