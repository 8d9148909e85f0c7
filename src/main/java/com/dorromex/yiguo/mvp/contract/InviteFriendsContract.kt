/*
 * Pairs a view that receives a YQBean through setData with a presenter, bound to that view by
 * IPresenter<View>, whose getData takes a URL and HttpParams.
 */
package com.dorromex.yiguo.mvp.contract

import com.dorromex.yiguo.base.IBaseView
import com.dorromex.yiguo.base.IPresenter
import com.dorromex.yiguo.bean.YQBean
import com.lzy.okgo.model.HttpParams

interface InviteFriendsContract {
    interface View : IBaseView {
        fun setData(info: YQBean)
    }

    interface Presenter : IPresenter<View> {
        fun getData(url: String, params: HttpParams)
    }
}
