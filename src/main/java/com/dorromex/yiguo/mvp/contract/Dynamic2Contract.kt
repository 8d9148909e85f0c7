/*
 * Pairs five Presenter methods with six View callbacks. The list, string, OneBean and black
 * results each have a same-named request counterpart, while setError has no matching request
 * method.
 */
package com.dorromex.yiguo.mvp.contract

import com.dorromex.yiguo.base.IBaseView
import com.dorromex.yiguo.base.IPresenter
import com.dorromex.yiguo.bean.DynamicBeanItem
import com.dorromex.yiguo.bean.OneBean
import com.lzy.okgo.model.HttpParams

interface Dynamic2Contract {
    interface View: IBaseView{
        fun setData(info: ArrayList<DynamicBeanItem>)
        fun setData2(info: String)
        fun setData22(info: String)
        fun setError()
        fun setData3(info: OneBean)
        fun black(info: String)
    }
    interface Presenter: IPresenter<View>{
        fun getData(url: String, params: HttpParams)
        fun getData2(url: String, params: HttpParams)
        fun getData22(url: String, params: HttpParams)
        fun getData3(url: String, params: HttpParams)
        /**
         * Unlike the other requests here, black takes two plain strings and no url or HttpParams.
         */
        fun black(member_id: String, type: String)
    }
}
