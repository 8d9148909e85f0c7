/*
 * Pairs a Presenter with two requests that each take a url and HttpParams with a View that
 * receives either an ArrayList of BlackBean entries or a plain string.
 */
package com.dorromex.yiguo.mvp.contract

import com.dorromex.yiguo.base.IBaseView
import com.dorromex.yiguo.base.IPresenter
import com.dorromex.yiguo.bean.BlackBean
import com.lzy.okgo.model.HttpParams

interface BlacklistContract {
    interface View: IBaseView{
        fun setData(info: ArrayList<BlackBean>)
        fun setData2(info: String)
    }
    interface Presenter: IPresenter<View>{
        fun getData(url: String, params: HttpParams)
        fun getData2(url: String, params: HttpParams)
    }
}
