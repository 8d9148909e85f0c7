/*
 * The presenter sends caller-built HttpParams to a caller-given URL, and the view receives one
 * String as the result.
 */
package com.dorromex.yiguo.mvp.contract

import com.dorromex.yiguo.base.IBaseView
import com.dorromex.yiguo.base.IPresenter
import com.lzy.okgo.model.HttpParams

interface YmContract {
    interface Presenter : IPresenter<View> {
        fun getData( url: String, params: HttpParams)
    }

    interface View : IBaseView {
        fun setData(info: String)
    }
}
