/*
 * The search presenter takes keywords, a longitude, a latitude and a page number p, and the view
 * receives the matching HomeChildBean list.
 */
package com.dorromex.yiguo.mvp.contract

import com.dorromex.yiguo.base.IBaseView
import com.dorromex.yiguo.base.IPresenter
import com.dorromex.yiguo.bean.HomeChildBean

interface SearchContract {
    interface Presenter : IPresenter<View> {
        fun getData( keywords: String, lng: String, lat: String, p: Int)
    }

    interface View : IBaseView {
        fun setData(info: List<HomeChildBean>)
    }
}
