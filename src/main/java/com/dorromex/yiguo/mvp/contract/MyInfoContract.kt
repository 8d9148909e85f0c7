/*
 * The presenter declares three URL-and-HttpParams requests and six argument-free list getters. The
 * view declares setData overloads for MyInfoBean2 and String, setData3, and five setters that each
 * take a List of String.
 */
package com.dorromex.yiguo.mvp.contract

import com.dorromex.yiguo.base.IBaseView
import com.dorromex.yiguo.base.IPresenter
import com.dorromex.yiguo.bean.MyInfoBean2
import com.lzy.okgo.model.HttpParams

interface MyInfoContract {
    interface View : IBaseView {
        fun setData(info: MyInfoBean2)
        /**
         * Overloads setData by parameter type; setData3 also takes a String, so it needs a
         * separate name.
         */
        fun setData(info: String)
        fun setData3(info: String)
        fun setBodyList(lists: List<String>)
        fun setHeightList(lists: List<String>)
        fun setWeightList(lists: List<String>)
        fun setExpectedObjectList(list: List<String>)
        fun setShowTypeList(list: List<String>)
    }

    interface Presenter : IPresenter<View> {
        fun getData(url: String, params: HttpParams)
        fun getData2(url: String, params: HttpParams)
        fun getData3(url: String, params: HttpParams)
        fun get_annual_income_list()
        /**
         * Like get_annual_income_list, these getters take no arguments, so the implementation
         * supplies any request inputs.
         */
        fun get_body_list()
        fun get_height_list()
        fun get_weight_list()
        fun get_expected_object_list()
        fun get_show_type_list()
    }
}
