/*
 * Pairs a view receiving a java.util.ArrayList of OutBean with a presenter whose getData takes a
 * URL and HttpParams.
 */
package com.dorromex.yiguo.mvp.contract

import com.dorromex.yiguo.base.IBaseView
import com.dorromex.yiguo.base.IPresenter
import com.dorromex.yiguo.bean.OutBean
import com.lzy.okgo.model.HttpParams

interface OutDetailContract {
    interface View : IBaseView {
        fun setData(info: java.util.ArrayList<OutBean>)
    }

    interface Presenter : IPresenter<View> {
        fun getData(url: String, params: HttpParams)
    }
}
