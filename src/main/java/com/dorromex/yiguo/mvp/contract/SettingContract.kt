/*
 * A presenter sends caller-built HttpParams to a caller-given URL, and the view gets the outcome
 * as a single PhoneBean.
 */
package com.dorromex.yiguo.mvp.contract

import com.dorromex.yiguo.base.IBaseView
import com.dorromex.yiguo.base.IPresenter
import com.dorromex.yiguo.bean.PhoneBean
import com.lzy.okgo.model.HttpParams

interface SettingContract {
    interface Presenter : IPresenter<View> {
        fun getData( url: String, params: HttpParams)
    }

    interface View : IBaseView {
        fun setData(info: PhoneBean)
    }
}
