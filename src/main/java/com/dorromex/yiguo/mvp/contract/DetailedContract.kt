/*
 * Pairs two requests that each take a url and HttpParams with two View callbacks, one taking a
 * single GfzBean and one an ArrayList of ListBean. FruitBasketContract declares the same
 * signatures.
 */
package com.dorromex.yiguo.mvp.contract

import com.dorromex.yiguo.base.IBaseView
import com.dorromex.yiguo.base.IPresenter
import com.dorromex.yiguo.bean.GfzBean
import com.dorromex.yiguo.bean.ListBean
import com.lzy.okgo.model.HttpParams

interface DetailedContract {
    interface View : IBaseView {
        fun setData(info: GfzBean)

        fun setData2(info: ArrayList<ListBean>)
    }

    interface Presenter : IPresenter<View>{
        fun getData(url: String, params: HttpParams)

        fun getData2(url: String, params: HttpParams)
    }
}
