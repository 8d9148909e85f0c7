/*
 * Pairs a view that receives a ChatBean with a presenter whose getData takes a URL and HttpParams.
 */
package com.dorromex.yiguo.mvp.contract

import com.dorromex.yiguo.base.IBaseView
import com.dorromex.yiguo.base.IPresenter
import com.dorromex.yiguo.bean.ChatBean
import com.lzy.okgo.model.HttpParams

interface MyChatContract {
    interface View : IBaseView {
        fun setData(info: ChatBean)
    }

    interface Presenter : IPresenter<View> {
        fun getData(url: String, params: HttpParams)
    }
}
