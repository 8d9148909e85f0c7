/*
 * Mirrors GoddessContract with one request that takes a url and HttpParams and one string
 * callback, declared as its own interface pair.
 */
package com.dorromex.yiguo.mvp.contract

import com.dorromex.yiguo.base.IBaseView
import com.dorromex.yiguo.base.IPresenter
import com.lzy.okgo.model.HttpParams

interface GoddessScuessContract {
    interface View: IBaseView{
        fun setData(info: String)
    }
    interface Presenter: IPresenter<View>{
        fun getData(url: String, params: HttpParams)
    }
}
