/*
 * Declares the same members and types as Authentication2Contract, with the view receiving a
 * ZRBean. They are separate interfaces, however, and are not interchangeable.
 */
package com.dorromex.yiguo.mvp.contract

import com.dorromex.yiguo.base.IBaseView
import com.dorromex.yiguo.base.IPresenter
import com.dorromex.yiguo.bean.ZRBean
import com.lzy.okgo.model.HttpParams

interface AuthenticationContract{

    // View要在contract中实现，因为只有View和契约是对应的，而所对应的Presenter写成泛型就行了，因为对应的契约是什么它不关心
    interface View: IBaseView {
        fun setData(info:ZRBean)
    }

    interface Presenter: IPresenter<View> {
        //获取数据
        fun getData(url:String,params: HttpParams)
    }

}
