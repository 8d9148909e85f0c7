/*
 * Pairs a presenter that loads complaint types and submits a complaint with a view that receives
 * the type list and the submission's text result.
 */
package com.dorromex.yiguo.mvp.contract

import com.dorromex.yiguo.base.IBaseView
import com.dorromex.yiguo.base.IPresenter
import com.dorromex.yiguo.bean.ComplaintTypeBean

interface ReportContract {
    interface Presenter : IPresenter<View> {
        fun getData()
        fun add_complaint( member_id: String,  complaint_type_id: String,  content: String,  complaint_img: String)
    }

    interface View : IBaseView {
        fun setData(info: List<ComplaintTypeBean>)
        fun setComplaint(info:String)
    }
}
