/*
 * Pairs one Presenter fetch with no arguments with a View callback that takes a single
 * IntroduceBean.
 */
package com.dorromex.yiguo.mvp.contract

import com.dorromex.yiguo.base.IBaseView
import com.dorromex.yiguo.base.IPresenter
import com.dorromex.yiguo.bean.IntroduceBean

interface IntroduceContract {
    interface View: IBaseView{
        fun setData(info: IntroduceBean)
    }
    interface Presenter: IPresenter<View>{
        fun getData()
    }
}
