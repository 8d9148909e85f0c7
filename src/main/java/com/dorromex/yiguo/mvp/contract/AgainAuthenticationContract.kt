/*
 * The presenter's getData takes the endpoint URL and OkGo HttpParams from the caller. The view
 * exposes setData for a String result and a separate, argument-free setError.
 */
package com.dorromex.yiguo.mvp.contract

import com.dorromex.yiguo.base.IBaseView
import com.dorromex.yiguo.base.IPresenter
import com.lzy.okgo.model.HttpParams

interface AgainAuthenticationContract{

    // View要在contract中实现，因为只有View和契约是对应的，而所对应的Presenter写成泛型就行了，因为对应的契约是什么它不关心
    interface View: IBaseView {

        fun setData(info: String)
        //如果返回失败 回个error方法
        fun setError()
    }

    interface Presenter: IPresenter<View> {
        //获取数据
        fun getData(url: String, params: HttpParams)
    }

}
