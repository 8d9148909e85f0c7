/*
 * Pairs two requests that each take a url and HttpParams with View callbacks that take either an
 * FSBean or a string.
 */
package com.dorromex.yiguo.mvp.contract

import com.dorromex.yiguo.base.IBaseView
import com.dorromex.yiguo.base.IPresenter
import com.dorromex.yiguo.bean.FSBean
import com.lzy.okgo.model.HttpParams

interface ImageSeeContract {
    interface View: IBaseView{
        fun setData(info: FSBean)
        fun setData2(info: String)
    }
    interface Presenter: IPresenter<View>{
        fun getData(url: String, params: HttpParams)
        fun getData2(url: String, params: HttpParams)
    }
}
