/*
 * The presenter posts caller-built HttpParams to a caller-given URL, and the view gets one String
 * back as the result.
 */
package com.dorromex.yiguo.mvp.contract

import com.dorromex.yiguo.base.IBaseView
import com.dorromex.yiguo.base.IPresenter
import com.lzy.okgo.model.HttpParams

interface WebContract {
    interface Presenter : IPresenter<View> {
        fun getData( url: String, params: HttpParams)
    }

    interface View : IBaseView {
        fun setData(info: String)
    }
}
