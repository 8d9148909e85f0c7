/*
 * The Presenter pages with an Int p or calls follow with a member_id and a type string. The View
 * takes a list of MyFollowBean or a string in its follow callback.
 */
package com.dorromex.yiguo.mvp.contract

import com.dorromex.yiguo.base.IBaseView
import com.dorromex.yiguo.base.IPresenter
import com.dorromex.yiguo.bean.MyFollowBean

interface FollowMeContract {
    interface View : IBaseView{
        fun setData(info: List<MyFollowBean>)
        fun follow(info: String)
    }
    interface Presenter : IPresenter<View>{
        fun getData(p: Int)
        fun follow(member_id: String, type: String)
    }
}
