/*
 * Two presenter requests each take a caller-given URL and HttpParams, and the view has two
 * callbacks, one taking a String and the other a GfzBean.
 */
package com.dorromex.yiguo.mvp.contract

import com.dorromex.yiguo.base.IBaseView
import com.dorromex.yiguo.base.IPresenter
import com.dorromex.yiguo.bean.GfzBean
import com.lzy.okgo.model.HttpParams

interface WithdrawalContract {
    interface Presenter : IPresenter<View> {

        fun getData( url: String, params: HttpParams)
        fun getData2( url: String, params: HttpParams)
    }

    interface View : IBaseView {
        fun setData(info: String)
        fun setData2(info: GfzBean)
    }
}
