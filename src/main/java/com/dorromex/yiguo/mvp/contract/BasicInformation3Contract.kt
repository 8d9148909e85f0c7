/*
 * Pairs a View and a Presenter for one screen. The Presenter takes three profile strings in
 * getData and has three fetch methods with no arguments. The View receives a LoginBean, two
 * mutable string lists and a PersonCentorBean.
 */
package com.dorromex.yiguo.mvp.contract

import com.dorromex.yiguo.base.IBaseView
import com.dorromex.yiguo.base.IPresenter
import com.dorromex.yiguo.bean.LoginBean
import com.dorromex.yiguo.bean.PersonCentorBean

interface BasicInformation3Contract {
    interface View: IBaseView{
        fun setData(info: LoginBean)
        fun setExpectedObjectList(list: MutableList<String>)
        fun setShowTypeList(list: MutableList<String>)
        fun set_personal_center(info : PersonCentorBean)
    }
    interface Presenter: IPresenter<View>{
        fun getData(program_type: String, expected_object: String, slogan: String)
        fun get_expected_object_list()
        fun get_show_type_list()
        fun get_personal_center()
    }
}
