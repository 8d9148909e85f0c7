/*
 * Pairs a view with setData overloads for SettingBean and String and a no-argument setError, and a
 * presenter whose getData and getData2 each take a URL and HttpParams.
 */
package com.dorromex.yiguo.mvp.contract

import com.dorromex.yiguo.base.IBaseView
import com.dorromex.yiguo.base.IPresenter
import com.dorromex.yiguo.bean.SettingBean
import com.lzy.okgo.model.HttpParams

interface PrivacySettingsContract {
    interface View : IBaseView {
        fun setData(info: SettingBean)
        fun setData(info: String)
        fun setError()
    }

    interface Presenter : IPresenter<View> {
        fun getData(url: String, params: HttpParams)
        fun getData2(url: String, params: HttpParams)
    }
}
