/*
 * Three URL-and-params presenter requests line up by number with three view callbacks: a String, a
 * YhqxBean, and an ArrayList of LWBean.
 */
package com.dorromex.yiguo.mvp.contract

import com.dorromex.yiguo.base.IBaseView
import com.dorromex.yiguo.base.IPresenter
import com.dorromex.yiguo.bean.LWBean
import com.dorromex.yiguo.bean.YhqxBean
import com.lzy.okgo.model.HttpParams
import java.util.ArrayList

interface AppointmentContract {

    // View要在contract中实现，因为只有View和契约是对应的，而所对应的Presenter写成泛型就行了，因为对应的契约是什么它不关心
    interface View : IBaseView {

        fun setData(info: String)
        fun setData2(info: YhqxBean)
        fun setData3(info: ArrayList<LWBean>)

    }

    interface Presenter : IPresenter<View> {
        //获取数据
        fun getData(url: String, params: HttpParams)
        /**
         * Takes its URL from the caller, like getData, and pairs with setData2.
         */
        fun getData2(url: String, params: HttpParams)
        fun getData3(url: String, params: HttpParams)

    }

}
