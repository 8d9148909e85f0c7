/*
 * Pairs a View that takes a string result or a CodeLoginBean with a Presenter that takes a mobile
 * number alone, or the mobile plus six login strings.
 */
package com.dorromex.yiguo.mvp.contract

import com.dorromex.yiguo.base.IBaseView
import com.dorromex.yiguo.base.IPresenter
import com.dorromex.yiguo.bean.CodeLoginBean

interface CodeLoginContract {
    interface View : IBaseView{
        fun setData(info: String)

        fun loging(info: CodeLoginBean)
    }
    interface Presenter : IPresenter<View>{
        fun getData(mobile: String)
        /**
         * Coordinates lng and lat travel as strings rather than numbers, and Loging and the View's
         * loging differ only in case.
         */
        fun Loging(mobile: String, sms_code: String, lng: String, lat: String, location_city: String, unit: String, unit_code: String)
    }
}
