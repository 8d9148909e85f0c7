/*
 * Pairs a view that receives a List of LookMessageMan with a presenter whose getData takes only
 * the Int p.
 */
package com.dorromex.yiguo.mvp.contract

import com.dorromex.yiguo.base.IBaseView
import com.dorromex.yiguo.base.IPresenter
import com.dorromex.yiguo.bean.LookMessageMan

interface LookMessageManContract {

    interface View : IBaseView {
        fun setData(info: List<LookMessageMan>)
    }

    interface Presenter : IPresenter<View> {
        fun getData(p: Int)
    }
}
