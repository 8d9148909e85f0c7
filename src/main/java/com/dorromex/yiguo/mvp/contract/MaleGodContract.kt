/*
 * Declares a view whose setData takes a String and a presenter whose getData takes a URL and OkGo
 * HttpParams.
 */
package com.dorromex.yiguo.mvp.contract

import com.dorromex.yiguo.base.IBaseView
import com.dorromex.yiguo.base.IPresenter
import com.lzy.okgo.model.HttpParams

interface MaleGodContract {
    interface View : IBaseView {
        fun setData(info: String)
    }

    interface Presenter : IPresenter<View> {
        fun getData(url: String, params: HttpParams)
    }
}
