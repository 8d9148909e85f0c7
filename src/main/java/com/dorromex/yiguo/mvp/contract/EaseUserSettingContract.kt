/*
 * The Presenter either fetches by member_id alone or calls black with a member_id and a type. The
 * View receives a BoxBean, or a string in its own black callback.
 */
package com.dorromex.yiguo.mvp.contract

import com.dorromex.yiguo.base.IBaseView
import com.dorromex.yiguo.base.IPresenter
import com.dorromex.yiguo.bean.BoxBean

interface EaseUserSettingContract {
    interface View: IBaseView{
        fun setData(info: BoxBean)
        fun black(info: String)
    }
    interface Presenter: IPresenter<View>{
        fun getData(member_id: String)
        fun black(member_id: String, type: String)
    }
}
