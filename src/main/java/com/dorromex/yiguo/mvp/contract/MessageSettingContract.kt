/*
 * The view receives a MessageStringBean through setData and a String through editSetting, and the
 * presenter declares an argument-free getData and edit_setting.
 */
package com.dorromex.yiguo.mvp.contract

import com.dorromex.yiguo.base.IBaseView
import com.dorromex.yiguo.base.IPresenter
import com.dorromex.yiguo.bean.MessageStringBean

interface MessageSettingContract {

    interface View : IBaseView {
        fun setData(info: MessageStringBean)
        fun editSetting(info: String)
    }

    interface Presenter : IPresenter<View> {
        fun getData()
        /**
         * Takes seven String values in a fixed positional order; because all share one type,
         * swapped arguments still compile, so named arguments keep them apart.
         */
        fun edit_setting(private_chat: String, program_sign_chat: String, program_square_chat: String,
                         appointment_chat: String, like_chat: String, comment_chat: String,
                         follow_chat: String)
    }
}
