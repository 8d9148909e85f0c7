/*
 * Declares the same view as PrivacySettingsContract, with setData overloads for SettingBean and
 * String plus setError, and adds a third presenter request, getData22, next to getData and
 * getData2.
 */
package com.dorromex.yiguo.mvp.contract

import com.dorromex.yiguo.base.IBaseView
import com.dorromex.yiguo.base.IPresenter
import com.dorromex.yiguo.bean.SettingBean
import com.lzy.okgo.model.HttpParams

interface PrivacySettings2Contract {
    interface View : IBaseView {
        fun setData(info: SettingBean)
        fun setData(info: String)
        /**
         * Takes no argument, so the view learns only that a failure happened, not its cause.
         */
        fun setError()
    }

    interface Presenter : IPresenter<View> {
        fun getData(url: String, params: HttpParams)
        fun getData2(url: String, params: HttpParams)
        fun getData22(url: String, params: HttpParams)
    }
}
