/*
 * Pairs a view receiving a List of MyFollowBean and a String follow result with a presenter
 * declaring getData(p) and follow.
 */
package com.dorromex.yiguo.mvp.contract

import com.dorromex.yiguo.base.IBaseView
import com.dorromex.yiguo.base.IPresenter
import com.dorromex.yiguo.bean.MyFollowBean

interface MyfollowContract {

    interface View : IBaseView {
        fun setData(info: List<MyFollowBean>)
        fun follow(info: String)
    }

    interface Presenter : IPresenter<View> {
        fun getData(p: Int)
        /**
         * Takes only member_id, unlike the follow in MyHomeInfoContract, which also takes a type
         * String.
         */
        fun follow(member_id: String)
    }
}
