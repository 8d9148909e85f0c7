/*
 * The presenter's getData takes no arguments, so it gathers any request inputs itself, and the
 * view receives one SystemMessageBean.
 */
package com.dorromex.yiguo.mvp.contract

import com.dorromex.yiguo.base.IBaseView
import com.dorromex.yiguo.base.IPresenter
import com.dorromex.yiguo.bean.SystemMessageBean

interface SystemMessageContract {
    interface Presenter : IPresenter<View> {
        fun getData()
    }

    interface View : IBaseView {
        fun setData(info: SystemMessageBean)
    }
}
