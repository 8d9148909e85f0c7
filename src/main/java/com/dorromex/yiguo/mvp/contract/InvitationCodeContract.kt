/*
 * The Presenter sends an invitation_code string, and the View has a string callback and a setError
 * with no arguments.
 */
package com.dorromex.yiguo.mvp.contract

import com.dorromex.yiguo.base.IBaseView
import com.dorromex.yiguo.base.IPresenter

interface InvitationCodeContract {
    interface View: IBaseView{
        fun setData(info: String)
        fun setError()
    }
    interface Presenter: IPresenter<View>{
        fun getData(invitation_code: String)
    }
}
