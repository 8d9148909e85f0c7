/*
 * Declares the view with setData overloads for FBNeam and JmDataBean plus a no-argument setError,
 * and a presenter whose getData and getData2 each take a URL and HttpParams.
 */
package com.dorromex.yiguo.mvp.contract

import com.dorromex.yiguo.base.IBaseView
import com.dorromex.yiguo.base.IPresenter
import com.dorromex.yiguo.bean.FBNeam
import com.dorromex.yiguo.bean.JmDataBean
import com.lzy.okgo.model.HttpParams

interface ReleasePrograms2Contract {
    interface View : IBaseView {
        fun setData(info: FBNeam)
        /**
         * Overloads setData by parameter type; Kotlin picks between this and the FBNeam version
         * from the argument's static type.
         */
        fun setData(info:JmDataBean)
        fun setError()
    }

    interface Presenter : IPresenter<View> {
        fun getData(url: String, params: HttpParams)
        fun getData2(url: String, params: HttpParams)
    }
}
