/*
 * Shares the getData signature and EvaluationFBean list callback of EvaluationFContract. Its
 * second pair is invite_comment, which takes asked_id on the Presenter and a string on the View.
 */
package com.dorromex.yiguo.mvp.contract

import com.dorromex.yiguo.base.IBaseView
import com.dorromex.yiguo.base.IPresenter
import com.dorromex.yiguo.bean.EvaluationFBean

interface EvaluationFWomanContract {
    interface View: IBaseView{
        fun setData(info: List<EvaluationFBean>)
        fun invite_comment(info : String)
    }
    interface Presenter: IPresenter<View>{
        fun getData(is_comment: Int, p: Int)
        fun invite_comment(asked_id : String)
    }
}
