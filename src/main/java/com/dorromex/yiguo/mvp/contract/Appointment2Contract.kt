/*
 * Declares the same members and types as Appointment1Contract, but as distinct interfaces, so an
 * implementation of one does not satisfy the other.
 */
package com.dorromex.yiguo.mvp.contract

import com.dorromex.yiguo.base.IBaseView
import com.dorromex.yiguo.base.IPresenter
import com.dorromex.yiguo.bean.AppointmentBean
import com.lzy.okgo.model.HttpParams
import java.util.ArrayList

interface Appointment2Contract{

    // View要在contract中实现，因为只有View和契约是对应的，而所对应的Presenter写成泛型就行了，因为对应的契约是什么它不关心
    interface View: IBaseView {

        //返回数据
        fun setData(info:ArrayList<AppointmentBean>)

        fun setData2(info: String)

    }

    interface Presenter: IPresenter<View> {
        //获取数据
        fun getData(url:String,params: HttpParams)
        fun getData2(url:String,params: HttpParams)
    }

}
