/*
 * Pairs a View that receives either a plain string or a LoginInfoBean with a Presenter that
 * submits five profile strings or calls getInfo with no arguments.
 */
package com.dorromex.yiguo.mvp.contract

import com.dorromex.yiguo.base.IBaseView
import com.dorromex.yiguo.base.IPresenter
import com.dorromex.yiguo.bean.LoginInfoBean

interface BasicInformationContract {
    interface View: IBaseView{
        fun setData(info: String)
        fun setInfo(info: LoginInfoBean)
    }
    interface Presenter: IPresenter<View>{
        fun getData(photo_path: String, nick_name: String, city: String, sex: String, invitation_code: String)
        fun getInfo()
    }
}
