/*
 * Pairs a view taking a String with a presenter whose getData takes no arguments, so the
 * implementation must supply every request input itself.
 */
package com.dorromex.yiguo.mvp.contract

import com.dorromex.yiguo.base.IBaseView
import com.dorromex.yiguo.base.IPresenter

interface LookHomeImagContract {
    interface View : IBaseView {
        fun setData(info: String)
    }

    interface Presenter : IPresenter<View> {
        fun getData()
    }
}
