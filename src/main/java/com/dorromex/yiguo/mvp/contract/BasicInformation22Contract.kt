/*
 * Pairs a String-taking view setData with a presenter getData that receives its endpoint URL and
 * OkGo HttpParams from the caller.
 */
package com.dorromex.yiguo.mvp.contract

import com.dorromex.yiguo.base.IBaseView
import com.dorromex.yiguo.base.IPresenter
import com.lzy.okgo.model.HttpParams

interface BasicInformation22Contract{

    // View要在contract中实现，因为只有View和契约是对应的，而所对应的Presenter写成泛型就行了，因为对应的契约是什么它不关心
    interface View: IBaseView {
       fun setData(info: String)
    }

    interface Presenter: IPresenter<View> {

        //获取数据
        fun getData(url: String,params: HttpParams)
    }

}
