/*
 * Has the same four signatures as DetailedContract: GfzBean and ListBean callbacks plus two
 * requests that take a url and HttpParams. It is declared as a distinct type, so an implementation
 * of one does not satisfy the other.
 */
package com.dorromex.yiguo.mvp.contract

import com.dorromex.yiguo.base.IBaseView
import com.dorromex.yiguo.base.IPresenter
import com.dorromex.yiguo.bean.GfzBean
import com.dorromex.yiguo.bean.ListBean
import com.lzy.okgo.model.HttpParams

interface FruitBasketContract {
    interface View : IBaseView {
        fun setData(info: GfzBean)

        fun setData2(info: ArrayList<ListBean>)
    }

    interface Presenter : IPresenter<View>{
        fun getData(url: String, params: HttpParams)

        fun getData2(url: String, params: HttpParams)
    }
}
