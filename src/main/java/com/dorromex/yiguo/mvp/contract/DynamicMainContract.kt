/*
 * Follows the shape of Dynamic2Contract, except that the getData22 and setData22 pair becomes two
 * pairs numbered 4 and 5. That gives six Presenter methods and seven View callbacks, with setError
 * again unmatched.
 */
package com.dorromex.yiguo.mvp.contract

import com.dorromex.yiguo.base.IBaseView
import com.dorromex.yiguo.base.IPresenter
import com.dorromex.yiguo.bean.DynamicBeanItem
import com.dorromex.yiguo.bean.OneBean
import com.lzy.okgo.model.HttpParams

interface DynamicMainContract {
    interface View: IBaseView{
        fun setData(info: ArrayList<DynamicBeanItem>)
        fun setData2(info: String)
        fun setData4(info: String)
        fun setError()
        fun setData3(info: OneBean)
        fun setData5(info: String)
        fun black(info: String)
    }
    interface Presenter: IPresenter<View>{
        fun getData(url: String, params: HttpParams)
        fun getData2(url: String, params: HttpParams)
        fun getData3(url: String, params: HttpParams)
        fun getData4(url: String, params: HttpParams)
        fun getData5(url: String, params: HttpParams)
        /**
         * As in EaseUserSettingContract, black takes a member_id and a type string instead of a
         * url and HttpParams.
         */
        fun black(member_id: String, type: String)
    }
}
