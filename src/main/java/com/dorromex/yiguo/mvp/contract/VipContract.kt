/*
 * Declares four presenter requests that all take a URL and HttpParams, so the caller picks each
 * endpoint, and four view callbacks that deliver results as a VipInfoBean, a String, a WxPayBean
 * and a GfzBean.
 */
package com.dorromex.yiguo.mvp.contract

import com.dorromex.yiguo.base.IBaseView
import com.dorromex.yiguo.base.IPresenter
import com.dorromex.yiguo.bean.GfzBean
import com.dorromex.yiguo.bean.VipInfoBean
import com.dorromex.yiguo.bean.WxPayBean
import com.lzy.okgo.model.HttpParams

interface VipContract {
    interface Presenter : IPresenter<View> {
        fun getData( url: String, params: HttpParams)
        fun getData2( url: String, params: HttpParams)
        fun getData3( url: String, params: HttpParams)
        fun getData7( url: String, params: HttpParams)
    }

    interface View : IBaseView {
        fun setData(info: VipInfoBean)
        fun setData2(info: String)
        fun setData33(info: WxPayBean)
        fun setData7(info: GfzBean)
    }
}
