/*
 * The presenter's argument-free getData feeds the view a list of WorkBean items through setData.
 */
package com.dorromex.yiguo.mvp.contract

import com.dorromex.yiguo.base.IBaseView
import com.dorromex.yiguo.base.IPresenter
import com.dorromex.yiguo.bean.WorkBean

interface WorkContract {
    interface Presenter : IPresenter<View> {
        fun getData()
    }

    interface View : IBaseView {
        fun setData(info: List<WorkBean>)
    }
}
