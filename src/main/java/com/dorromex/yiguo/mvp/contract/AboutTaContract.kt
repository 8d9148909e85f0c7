/*
 * Pairs each presenter call with a view callback. getData goes with setData's GiftBean list,
 * get_appointment_data with the AboutTaBean overload, and create_appointment with its String twin.
 */
package com.dorromex.yiguo.mvp.contract

import com.dorromex.yiguo.base.IBaseView
import com.dorromex.yiguo.base.IPresenter
import com.dorromex.yiguo.bean.AboutTaBean
import com.dorromex.yiguo.bean.GiftBean

interface AboutTaContract{

    // View要在contract中实现，因为只有View和契约是对应的，而所对应的Presenter写成泛型就行了，因为对应的契约是什么它不关心
    interface View: IBaseView {
        //返回数据
        fun setData(info: List<GiftBean>)

        fun get_appointment_data(bean: AboutTaBean)
        fun create_appointment(info: String)

    }

    interface Presenter: IPresenter<View> {
        //获取数据
        fun getData()
        fun get_appointment_data()
        /**
         * Takes no URL. The ids and text go as Strings and response as an Int.
         */
        fun create_appointment(object_id: String, response: Int, gift_id: String, describe: String)
    }

}
