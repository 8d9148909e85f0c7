/*
 * Declares three presenter requests, each taking a URL and HttpParams, and three view setters: one
 * for an ArrayList of GbBean, one for a String and one for a WxPayBean.
 */
package com.dorromex.yiguo.mvp.contract

import com.dorromex.yiguo.base.IBaseView
import com.dorromex.yiguo.base.IPresenter
import com.dorromex.yiguo.bean.GbBean
import com.dorromex.yiguo.bean.WxPayBean
import com.lzy.okgo.model.HttpParams

import java.util.ArrayList

interface RechargeContract {

    interface View : IBaseView {
        fun setData(info: ArrayList<GbBean>)
        fun setData2(info: String)
        /**
         * WxPayBean is a distinct type, yet this uses its own name, setData3, instead of
         * overloading setData.
         */
        fun setData3(info: WxPayBean)
    }

    interface Presenter : IPresenter<View> {
        fun getData(url: String, params: HttpParams)
        fun getData2(url: String, params: HttpParams)
        fun getData3(url: String, params: HttpParams)
    }
}
