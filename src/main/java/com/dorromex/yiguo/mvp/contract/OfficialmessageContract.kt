/*
 * Pairs a view that receives a List of OfficialmessageBean with a presenter whose getData takes p
 * and typ.
 */
package com.dorromex.yiguo.mvp.contract

import com.dorromex.yiguo.base.IBaseView
import com.dorromex.yiguo.base.IPresenter
import com.dorromex.yiguo.bean.OfficialmessageBean

interface OfficialmessageContract {

    interface View : IBaseView {
        fun setData(info: List<OfficialmessageBean>)
    }

    interface Presenter : IPresenter<View> {
        /**
         * Both parameters are Int, so swapping p and typ still compiles.
         */
        fun getData(p: Int, typ: Int)
    }
}
