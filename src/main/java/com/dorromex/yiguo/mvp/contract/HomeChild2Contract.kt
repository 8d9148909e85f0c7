/*
 * Neither request takes arguments. The View gets a single HomeChildBean2 rather than a list, plus
 * the same TipsBean callback as HomeChild1Contract.
 */
package com.dorromex.yiguo.mvp.contract

import com.dorromex.yiguo.base.IBaseView
import com.dorromex.yiguo.base.IPresenter
import com.dorromex.yiguo.bean.HomeChildBean2
import com.dorromex.yiguo.bean.TipsBean

interface HomeChild2Contract {
    interface View: IBaseView{
        fun setData(info: HomeChildBean2)
        fun setIndexTips(bean : TipsBean)
    }
    interface Presenter: IPresenter<View>{
        fun getData()
        fun get_index_tips()
    }
}
