/*
 * Pairs list loading into an ArrayList of CyBean with a black action; the presenter's black takes
 * member_id and type, and the view's black takes a String.
 */
package com.dorromex.yiguo.mvp.contract

import com.dorromex.yiguo.base.IBaseView
import com.dorromex.yiguo.base.IPresenter
import com.dorromex.yiguo.bean.CyBean
import com.lzy.okgo.model.HttpParams

interface ParticipatoryMyContract {
    interface View : IBaseView {
        fun setData(info: java.util.ArrayList<CyBean>)
        fun black(info: String)
    }

    interface Presenter : IPresenter<View> {
        fun getData(url: String, params: HttpParams)
        /**
         * Has the same signature as black in MyHomeInfoContract and ProgramContract.
         */
        fun black(member_id: String, type: String)
    }
}
