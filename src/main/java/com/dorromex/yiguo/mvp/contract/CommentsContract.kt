/*
 * Pairs a Presenter that takes an Int p alongside a url with a View that receives a read-only list
 * of CommentsOrZanBean.
 */
package com.dorromex.yiguo.mvp.contract

import com.dorromex.yiguo.base.IBaseView
import com.dorromex.yiguo.base.IPresenter
import com.dorromex.yiguo.bean.CommentsOrZanBean

interface CommentsContract {
    interface View: IBaseView{
        fun setData(info: List<CommentsOrZanBean>)
    }
    interface Presenter: IPresenter<View>{
        fun getData(p: Int, url: String)
    }
}
