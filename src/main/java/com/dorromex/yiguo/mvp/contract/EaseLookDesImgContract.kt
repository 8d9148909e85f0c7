/*
 * Has one Presenter fetch with no arguments and one View callback that takes a string.
 */
package com.dorromex.yiguo.mvp.contract

import com.dorromex.yiguo.base.IBaseView
import com.dorromex.yiguo.base.IPresenter

interface EaseLookDesImgContract {
    interface View: IBaseView{
        fun setData(info: String)
    }
    interface Presenter: IPresenter<View>{
        fun getData()
    }
}
