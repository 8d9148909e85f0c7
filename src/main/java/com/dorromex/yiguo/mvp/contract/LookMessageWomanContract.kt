/*
 * Declares list loading plus two actions keyed by apply_id: the presenter declares agree_apply and
 * del_apply, and the view declares agreeApply and delapply, each taking a String.
 */
package com.dorromex.yiguo.mvp.contract

import com.dorromex.yiguo.base.IBaseView
import com.dorromex.yiguo.base.IPresenter
import com.dorromex.yiguo.bean.LookMessageMan

interface LookMessageWomanContract {

    interface View : IBaseView {
        /**
         * Uses the same LookMessageMan element type as LookMessageManContract.
         */
        fun setData(info: List<LookMessageMan>)
        fun agreeApply(info: String)
        fun delapply(info: String)
    }

    interface Presenter : IPresenter<View> {
        fun getData(p: Int)
        fun agree_apply(apply_id: String)
        fun del_apply(apply_id: String)
    }
}
