/*
 * Shows each evaluation tag as "name(count)" and styles it by its check flag: a checked tag gets
 * white text on evaluation_bg, and an unchecked one gets dark text on evaluation_bg2. Both
 * branches set colour and background, so a recycled row never keeps the other state.
 */
package com.dorromex.yiguo.adapter

import android.graphics.Color

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.yiguo.R
import com.dorromex.yiguo.bean.CommentTagBean

class EvaluationAdapter : BaseQuickAdapter<CommentTagBean, BaseViewHolder>(R.layout.list_item_evaluation) {
    override fun convert(helper: BaseViewHolder, item: CommentTagBean) {
        helper.setText(R.id.tv_oi, "${item.tag_name}(${item.comment_num})")
        if (item.isIscheck) {
            helper.setTextColor(R.id.tv_oi, Color.parseColor("#ffffff"))?.setBackgroundRes(R.id.tv_oi, R.drawable.evaluation_bg)
        }
        else{
            helper.setTextColor(R.id.tv_oi, Color.parseColor("#333333"))?.setBackgroundRes(R.id.tv_oi, R.drawable.evaluation_bg2)
        }
    }
}
