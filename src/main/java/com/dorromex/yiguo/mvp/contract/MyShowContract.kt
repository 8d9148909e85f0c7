/*
 * Pairs two presenter requests taking a URL and HttpParams with a view that takes a String through
 * setData and a CancleBean through setData2.
 */
package com.dorromex.yiguo.mvp.contract

import com.dorromex.yiguo.base.IBaseView
import com.dorromex.yiguo.base.IPresenter
import com.dorromex.yiguo.bean.CancleBean
import com.lzy.okgo.model.HttpParams

interface MyShowContract {
    interface View : IBaseView {
        fun setData(info: String)
        fun setData2(info:CancleBean)
    }

    interface Presenter : IPresenter<View> {
        fun getData(url: String, params: HttpParams)
        fun getData2(url: String, params: HttpParams)
    }
}
