/*
 * The presenter sends caller-built HttpParams to a caller-given URL, and the view gets back a
 * single String result.
 */
package com.dorromex.yiguo.mvp.contract

import com.dorromex.yiguo.base.IBaseView
import com.dorromex.yiguo.base.IPresenter
import com.lzy.okgo.model.HttpParams

interface SettingPwdContract {
    interface Presenter : IPresenter<View> {
        fun getData( url: String, params: HttpParams)
    }

    interface View : IBaseView {
        fun setData(info: String)
    }
}
