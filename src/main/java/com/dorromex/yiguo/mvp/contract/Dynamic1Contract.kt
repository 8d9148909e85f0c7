/*
 * Pairs two requests that each take a url and HttpParams with a View that takes either an
 * ArrayList of DynamicBeanItem or a string. Dynamic2Contract and DynamicMainContract repeat these
 * two View signatures.
 */
package com.dorromex.yiguo.mvp.contract

import com.dorromex.yiguo.base.IBaseView
import com.dorromex.yiguo.base.IPresenter
import com.dorromex.yiguo.bean.DynamicBeanItem
import com.lzy.okgo.model.HttpParams

interface Dynamic1Contract {
    interface View: IBaseView{
        fun setData(info: ArrayList<DynamicBeanItem>)
        fun setData2(info: String)
    }
    interface Presenter: IPresenter<View>{
        fun getData(url: String, params: HttpParams)
        fun getData2(url: String, params: HttpParams)
    }
}
