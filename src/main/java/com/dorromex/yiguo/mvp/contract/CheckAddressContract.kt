/*
 * Pairs a Presenter with a single getData that takes no arguments with a View that receives a
 * read-only list of CityBean.
 */
package com.dorromex.yiguo.mvp.contract

import com.dorromex.yiguo.base.IBaseView
import com.dorromex.yiguo.base.IPresenter
import com.dorromex.yiguo.bean.CityBean

interface CheckAddressContract {
    interface View : IBaseView{
        fun setData(info: List<CityBean>)
    }
    interface Presenter : IPresenter<View>{
        fun getData()
    }
}
