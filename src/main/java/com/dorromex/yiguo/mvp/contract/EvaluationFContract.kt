/*
 * Pairs a getData that takes is_comment and page p as Ints, and a get_comment_tag that takes a
 * member_id, with View callbacks that receive read-only lists of EvaluationFBean and
 * CommentTagBean.
 */
package com.dorromex.yiguo.mvp.contract

import com.dorromex.yiguo.base.IBaseView
import com.dorromex.yiguo.base.IPresenter
import com.dorromex.yiguo.bean.CommentTagBean
import com.dorromex.yiguo.bean.EvaluationFBean

interface EvaluationFContract {
    interface View: IBaseView{
        fun setData(info: List<EvaluationFBean>)
        fun setCommentTag(lists : List<CommentTagBean>)
    }
    interface Presenter: IPresenter<View>{
        fun getData(is_comment: Int, p: Int)
        fun get_comment_tag(member_id : String)
    }
}
