/*
 * Declares two presenter requests, each taking a URL and HttpParams, and two view setters: one for
 * an ArrayList of JmBmBean and one for a String.
 */
package com.dorromex.yiguo.mvp.contract

import com.dorromex.yiguo.base.IBaseView
import com.dorromex.yiguo.base.IPresenter
import com.dorromex.yiguo.bean.JmBmBean
import com.lzy.okgo.model.HttpParams

import java.util.ArrayList

interface RegistrationListContract {

    interface View : IBaseView {
        fun setData(info: ArrayList<JmBmBean>)
        fun setData2(info: String)
    }

    interface Presenter : IPresenter<View> {
        fun getData(url: String, params: HttpParams)
        fun getData2(url: String, params: HttpParams)
    }
}
