/*
 * Like AboutTaContract but without the gift list. getData corresponds to setData with an
 * AboutTaBean, create_appointment to its String callback, and the view also exposes an
 * argument-free onError.
 */
package com.dorromex.yiguo.mvp.contract

import com.dorromex.yiguo.base.IBaseView
import com.dorromex.yiguo.base.IPresenter
import com.dorromex.yiguo.bean.AboutTaBean

interface AboutTaWomanContract {

    // View要在contract中实现，因为只有View和契约是对应的，而所对应的Presenter写成泛型就行了，因为对应的契约是什么它不关心
    interface View : IBaseView {
          fun onError()
          //返回數據
        fun setData(info: AboutTaBean)
        fun create_appointment(info: String)
    }

    interface Presenter : IPresenter<View> {
        //获取数据
        fun getData()
        fun create_appointment(object_id:String,response:Int,item:String,describe: String)
    }

}
