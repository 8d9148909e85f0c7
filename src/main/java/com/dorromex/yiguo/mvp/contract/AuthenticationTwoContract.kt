/*
 * Same members as AgainAuthenticationContract: a URL-and-params getData on the presenter, and on
 * the view a String setData plus an argument-free setError.
 */
package com.dorromex.yiguo.mvp.contract

import com.dorromex.yiguo.base.IBaseView
import com.dorromex.yiguo.base.IPresenter
import com.lzy.okgo.model.HttpParams

interface AuthenticationTwoContract{

    // View要在contract中实现，因为只有View和契约是对应的，而所对应的Presenter写成泛型就行了，因为对应的契约是什么它不关心
    interface View: IBaseView {

        //返回数据
        fun setData(info:String)
        //如果返回失败 回个error方法
        fun setError()

    }

    interface Presenter: IPresenter<View> {
        //获取数据
        fun getData(url:String,params: HttpParams)
    }

}
