/*
 * Pairs a view that receives a OneLoginBean with a presenter whose getData takes loginToken, lng,
 * lat, location_city and unit_code, all as String, instead of a URL with HttpParams.
 */
package com.dorromex.yiguo.mvp.contract

import com.dorromex.yiguo.base.IBaseView
import com.dorromex.yiguo.base.IPresenter
import com.dorromex.yiguo.bean.OneLoginBean

interface LoginContract {
    interface View : IBaseView {
        fun setData(info: OneLoginBean)
    }

    interface Presenter : IPresenter<View> {
        fun getData(loginToken: String, lng: String, lat: String, location_city: String, unit_code: String)
    }
}
