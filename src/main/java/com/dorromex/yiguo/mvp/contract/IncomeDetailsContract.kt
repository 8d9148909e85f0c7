/*
 * Has one request that takes a url and HttpParams and one View callback that receives an ArrayList
 * of IncomeBean.
 */
package com.dorromex.yiguo.mvp.contract

import com.dorromex.yiguo.base.IBaseView
import com.dorromex.yiguo.base.IPresenter
import com.dorromex.yiguo.bean.IncomeBean
import com.lzy.okgo.model.HttpParams

interface IncomeDetailsContract {
    interface View: IBaseView{
        fun setData(info: ArrayList<IncomeBean>)
    }
    interface Presenter: IPresenter<View>{
        fun getData(url: String, params: HttpParams)
    }
}
