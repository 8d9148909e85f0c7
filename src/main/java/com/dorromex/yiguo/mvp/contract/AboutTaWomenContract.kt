/*
 * Pairs a parameterless presenter getData with a view setData taking a String. No URL is passed
 * in, so the endpoint is fixed by the implementation.
 */
package com.dorromex.yiguo.mvp.contract

import com.dorromex.yiguo.base.IBaseView
import com.dorromex.yiguo.base.IPresenter

interface AboutTaWomenContract {

    // View要在contract中实现，因为只有View和契约是对应的，而所对应的Presenter写成泛型就行了，因为对应的契约是什么它不关心
    interface View : IBaseView {
          //返回數據
        fun setData(info: String)

    }

    interface Presenter : IPresenter<View> {
        //获取数据
        fun getData()
    }

}
