/*
 * Pairs a view that receives an FBNeam or a no-argument setError with a presenter whose getData
 * takes a URL, HttpParams and an extra String s.
 */
package com.dorromex.yiguo.mvp.contract

import com.dorromex.yiguo.base.IBaseView
import com.dorromex.yiguo.base.IPresenter
import com.dorromex.yiguo.bean.FBNeam
import com.lzy.okgo.model.HttpParams

interface ReleaseNewsContract {

    interface View : IBaseView {
        fun setData(info: FBNeam)
        fun setError()
    }

    interface Presenter : IPresenter<View> {
        fun getData(url: String, params: HttpParams, s: String)
    }
}
