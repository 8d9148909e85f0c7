/*
 * Has one request that takes a url and HttpParams and one string callback, identical in signature
 * to ExtensionContract. Because interfaces are nominal, implementing one does not satisfy the
 * other.
 */
package com.dorromex.yiguo.mvp.contract

import com.dorromex.yiguo.base.IBaseView
import com.dorromex.yiguo.base.IPresenter
import com.lzy.okgo.model.HttpParams

interface Extension2Contract {
    interface View: IBaseView{
        fun setData(info: String)
    }
    interface Presenter: IPresenter<View>{
        fun getData(url: String, params: HttpParams)
    }
}
