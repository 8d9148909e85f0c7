/*
 * Pairs a view receiving a PWLoginBean with a presenter whose getData takes seven Strings instead
 * of HttpParams.
 */
package com.dorromex.yiguo.mvp.contract

import com.dorromex.yiguo.base.IBaseView
import com.dorromex.yiguo.base.IPresenter
import com.dorromex.yiguo.bean.PWLoginBean

interface PwdLoginContract {
    interface View : IBaseView {
        fun setData(info: PWLoginBean)
    }

    interface Presenter : IPresenter<View> {
        /**
         * Takes mobile, password, lng, lat, location_city, unit and unit_code in that order; all
         * are String, so argument order is not checked.
         */
        fun getData(mobile: String, password: String, lng: String, lat: String, location_city: String, unit: String, unit_code: String)
    }
}
