/*
 * Pairs six Presenter methods with seven View callbacks: one DynamicBeanItem, a list of
 * CommentBean, several string results, black, and a setError with no arguments and no request
 * counterpart.
 */
package com.dorromex.yiguo.mvp.contract

import com.dorromex.yiguo.base.IBaseView
import com.dorromex.yiguo.base.IPresenter
import com.dorromex.yiguo.bean.CommentBean
import com.dorromex.yiguo.bean.DynamicBeanItem
import com.lzy.okgo.model.HttpParams

interface DynamicDetailContract {
    interface View: IBaseView{
        fun setData(info: DynamicBeanItem)
        fun setData2(info: String)
        fun setData3(info: ArrayList<CommentBean>)
        fun setData4(info: String)
        fun setError()
        fun black(info: String)
        fun setData8(info: String)
    }
    interface Presenter: IPresenter<View>{
        fun getData(url: String, params: HttpParams)
        /**
         * The default of 0 is declared on the interface, and Kotlin forbids overrides from
         * redeclaring a default. Callers that omit type therefore always pass 0, whatever the
         * implementation.
         */
        fun getData2(url: String, params: HttpParams, type: Int = 0)
        fun getData3(url: String, params: HttpParams)
        fun getData4(url: String, params: HttpParams)
        fun getData8(url: String, params: HttpParams)
        fun black(member_id: String, type: String)
    }
}
