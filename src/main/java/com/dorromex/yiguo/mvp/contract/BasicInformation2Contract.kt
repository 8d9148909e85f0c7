/*
 * The presenter mixes parameterless list fetches with a URL-and-params getData. The view has
 * String-list callbacks for height, weight and body, plus a String setData.
 */
package com.dorromex.yiguo.mvp.contract

import com.dorromex.yiguo.base.IBaseView
import com.dorromex.yiguo.base.IPresenter
import com.lzy.okgo.model.HttpParams

interface BasicInformation2Contract {

    // View要在contract中实现，因为只有View和契约是对应的，而所对应的Presenter写成泛型就行了，因为对应的契约是什么它不关心
    interface View : IBaseView {
        fun setData(info: String)
        fun setHeightList(lists: List<String>)
        fun setWeightList(lists: List<String>)
        fun setBodyList(lists: List<String>)
    }

    interface Presenter : IPresenter<View> {
        fun get_height_list()
        fun get_weight_list()
        fun get_body_list()
        fun get_annual_income_list()
        /**
         * The only presenter method here that takes a URL and HttpParams from the caller.
         */
        fun getData(url: String, params: HttpParams)
    }

}
