/*
 * Pairs one Presenter request that takes a url and HttpParams with one View callback that takes a
 * TGBean. DistributionContract has the same member signatures but is a separate type.
 */
package com.dorromex.yiguo.mvp.contract

import com.dorromex.yiguo.base.IBaseView
import com.dorromex.yiguo.base.IPresenter
import com.dorromex.yiguo.bean.TGBean
import com.lzy.okgo.model.HttpParams

interface Distribution1Contract {
    interface View: IBaseView{
        fun setData(info: TGBean)
    }
    interface Presenter: IPresenter<View>{
        fun getData(url: String, params: HttpParams)
    }
}
