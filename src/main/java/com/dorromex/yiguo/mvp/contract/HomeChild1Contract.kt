/*
 * Pairs a tips fetch with no arguments and a getData that takes an Int type, a city, coordinates
 * as strings and an Int page p. The View gets either a list of HomeChildBean or a TipsBean.
 */
package com.dorromex.yiguo.mvp.contract

import com.dorromex.yiguo.base.IBaseView
import com.dorromex.yiguo.base.IPresenter
import com.dorromex.yiguo.bean.HomeChildBean
import com.dorromex.yiguo.bean.TipsBean

interface HomeChild1Contract {
    interface View: IBaseView{
        fun setData(info: List<HomeChildBean>)
        fun setIndexTips(bean : TipsBean)
    }
    interface Presenter: IPresenter<View>{
        fun getData(type: Int, location_city: String, lng: String, lat: String, p : Int)
        fun get_index_tips()
    }
}
