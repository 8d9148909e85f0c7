/*
 * The presenter declares getData(apply_id) and an argument-free browse_photo, and the view
 * declares setData(String) and a browse_photo that takes an AboutTaBean.
 */
package com.dorromex.yiguo.mvp.contract

import com.dorromex.yiguo.base.IBaseView
import com.dorromex.yiguo.base.IPresenter
import com.dorromex.yiguo.bean.AboutTaBean

interface LookImageContract {
    interface View : IBaseView {
        fun setData(info: String)
        fun browse_photo(info: AboutTaBean)
    }

    interface Presenter : IPresenter<View> {
        fun getData(apply_id: String)
        /**
         * Shares its name with the view's browse_photo but takes nothing, while the view method
         * takes an AboutTaBean.
         */
        fun browse_photo()
    }
}
