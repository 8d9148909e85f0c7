/*
 * Same shape as AboutTaWomenContract: a parameterless getData and a String setData.
 */
package com.dorromex.yiguo.mvp.contract

import com.dorromex.yiguo.base.IBaseView
import com.dorromex.yiguo.base.IPresenter

interface ApplyCheckContract{

    interface View: IBaseView {
        //返回数据
        fun setData(info:String)

    }

    interface Presenter: IPresenter<View> {
        /**
         * Takes no URL or params.
         */
        fun getData()
    }

}
