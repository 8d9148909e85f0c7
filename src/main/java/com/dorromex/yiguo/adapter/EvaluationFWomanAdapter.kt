/*
 * Binds each EvaluationFBean to an evaluation row: avatar, formatted time, a message with the
 * other person's nickname highlighted, and the tv_oko action button. Two passes run in order. The
 * first picks the button's look from comment_status alone. The second, keyed on is_comment, then
 * rewrites the message and button when is_comment is "0" or "1", so the later pass wins. Clicks on
 * the button and the avatar are only registered here; the adapter's child-click listener handles
 * them.
 */
package com.dorromex.yiguo.adapter

import android.graphics.Color
import android.text.Html

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.yiguo.R
import com.dorromex.yiguo.bean.EvaluationFBean
import com.dorromex.yiguo.utils.XImage

class EvaluationFWomanAdapter : BaseQuickAdapter<EvaluationFBean, BaseViewHolder>(R.layout.list_item_evaluation_f) {

    /**
     * Called for every row shown. Rows are reused, so each branch sets tv_oko's visibility rather
     * than relying on what an earlier item left.
     */
    override fun convert(helper: BaseViewHolder, item: EvaluationFBean) {
        // The avatar view, the photo path and the flag 1 are handed to XImage.headImage.
        XImage.headImage(helper.getView(R.id.riv_treehole_pic), item.photo_path, 1);
        helper.setText(R.id.tv_treehole_content5, item.format_time)
            .addOnClickListener(R.id.tv_oko)
            .addOnClickListener(R.id.riv_treehole_pic)
        // setGone(id, true) shows the view and false removes it from layout. Status 1 shows "邀请评价"
        // in #FF9736 on the first background, and 0 hides the button. Any other value, including
        // 2, shows "已邀请" in #AEAEAE on the second background.
        if (item.comment_status == 1) {
            helper.setText(
                R.id.tv_treehole_content4,
                Html.fromHtml("与 <font color='#FF9736'>" + item.nick_name + "</font> 的约会愉快嘛？TA还未评价你，赶紧邀请一下TA吧")
            )
                .setText(R.id.tv_oko, "邀请评价")
                .setGone(R.id.tv_oko, true)
                .setTextColor(R.id.tv_oko, Color.parseColor("#FF9736"))
                .setBackgroundRes(R.id.tv_oko, R.drawable.bg_user_info_text2)
        } else if (item.comment_status == 0) {
            helper.setText(
                R.id.tv_treehole_content4,
                Html.fromHtml("与 <font color='#FF9736'>" + item.nick_name + "</font> 的约会愉快嘛？TA还未评价你，赶紧邀请一下TA吧")
            )
                .setGone(R.id.tv_oko, false)
        } else {
            helper.setText(
                R.id.tv_treehole_content4,
                Html.fromHtml("与 <font color='#FF9736'>" + item.nick_name + "</font> 的约会愉快嘛？TA还未评价你，赶紧邀请一下TA吧")
            )
                .setText(R.id.tv_oko, "已邀请")
                .setGone(R.id.tv_oko, true)
                .setTextColor(R.id.tv_oko, Color.parseColor("#AEAEAE"))
                .setBackgroundRes(R.id.tv_oko, R.drawable.bg_user_info_text2_1)
        }
        //查看评价按钮
        if (item.is_comment == "0") {//没有评价过
            // For is_comment "0", status picks the same three button states as the first pass; a
            // status outside 0–2 keeps the first pass's result.
            if (item.comment_status == 0) {//没有邀请评价
                helper.setText(
                    R.id.tv_treehole_content4,
                    Html.fromHtml("与 <font color='#FF9736'>" + item.nick_name + "</font> 的约会愉快嘛？TA还未评价你，赶紧邀请一下TA吧")
                )
                helper.setGone(R.id.tv_oko, false)
            } else if (item.comment_status == 1) {//未邀请评价
                helper.setText(
                    R.id.tv_treehole_content4,
                    Html.fromHtml("与 <font color='#FF9736'>" + item.nick_name + "</font> 的约会愉快嘛？TA还未评价你，赶紧邀请一下TA吧")
                )
                    .setText(R.id.tv_oko, "邀请评价")
                    .setGone(R.id.tv_oko, true)
                    .setTextColor(R.id.tv_oko, Color.parseColor("#FF9736"))
                    .setBackgroundRes(R.id.tv_oko, R.drawable.bg_user_info_text2)
            } else if (item.comment_status == 2) {//已邀请评价
                helper.setText(
                    R.id.tv_treehole_content4,
                    Html.fromHtml("与 <font color='#FF9736'>" + item.nick_name + "</font> 的约会愉快嘛？TA还未评价你，赶紧邀请一下TA吧")
                )
                    .setText(R.id.tv_oko, "已邀请")
                    .setGone(R.id.tv_oko, true)
                    .setTextColor(R.id.tv_oko, Color.parseColor("#AEAEAE"))
                    .setBackgroundRes(R.id.tv_oko, R.drawable.bg_user_info_text2_1)
            }
        } else if (item.is_comment == "1") {//评价过
            // Once rated, the message switches to the rated wording, still highlighting the
            // nickname, and replaces the first pass's text.
            helper.setText(
                R.id.tv_treehole_content4,
                Html.fromHtml("与 <font color='#FF9736'>" + item.nick_name + "</font> 的约会已评价")
            )
            helper.setText(R.id.tv_oko, "查看")
            helper.setGone(R.id.tv_oko, false)
        }

    }

}
