/*
 * The presenter sends caller-built HttpParams to a caller-given URL, and the view receives the
 * reply as one YQBean.
 */
package com.dorromex.yiguo.mvp.contract

import com.dorromex.yiguo.base.IBaseView
import com.dorromex.yiguo.base.IPresenter
import com.dorromex.yiguo.bean.YQBean
import com.lzy.okgo.model.HttpParams

interface ShareDialogContract {
    interface Presenter : IPresenter<View> {
        fun getData( url: String, params: HttpParams)
    }

    interface View : IBaseView {
        fun setData(info: YQBean)
    }
}
