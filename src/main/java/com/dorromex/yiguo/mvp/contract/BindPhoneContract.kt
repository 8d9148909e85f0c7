/*
 * Pairs a Presenter whose two request methods each take a url and OkGo HttpParams from the caller
 * with a View that has two string callbacks and a setError with no arguments.
 */
package com.dorromex.yiguo.mvp.contract

import com.dorromex.yiguo.base.IBaseView
import com.dorromex.yiguo.base.IPresenter
import com.lzy.okgo.model.HttpParams

interface BindPhoneContract {
    interface View: IBaseView{
        fun setData(info: String)
        fun setError()
        fun setData2(info: String)
    }
    interface Presenter: IPresenter<View>{
        fun getData(url: String, params: HttpParams)
        fun getData2(url: String, params: HttpParams)
    }
}
