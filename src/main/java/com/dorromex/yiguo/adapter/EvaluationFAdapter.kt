/*
 * Binds a date record row: avatar, formatted time, a prompt that names the other person in orange,
 * and an action button whose text and visibility follow the comment flags. Taps on the avatar and
 * on tv_oko are registered as child clicks, so the listener the host sets on the adapter decides
 * what they do.
 */
package com.dorromex.yiguo.adapter

import android.text.Html
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.yiguo.R
import com.dorromex.yiguo.bean.EvaluationFBean
import com.dorromex.yiguo.utils.XImage

class EvaluationFAdapter : BaseQuickAdapter<EvaluationFBean, BaseViewHolder>(R.layout.list_item_evaluation_f) {
    override fun convert(helper: BaseViewHolder, item: EvaluationFBean) {
        //头像能点
        XImage.headImage(helper.getView<ImageView>(R.id.img_avatar)!!, item.photo_path, 1)
        helper.addOnClickListener(R.id.img_avatar)

        helper.setText(R.id.tv_oj, item.format_time).addOnClickListener(R.id.tv_oko)

        // With is_comment "0" the row follows comment_status: 0 hides the button, 1 shows it with
        // the reward amount, and 2 shows it as a view link with the already-rated text. is_comment
        // "1" gives the same result as status 2. setGone shows the view when passed true and
        // removes it when passed false.
        if (item.is_comment == "0") {
            when (item.comment_status) {
                0 -> {
                    helper.setText(R.id.tv_ji, Html.fromHtml("与 <font color='#FF9736'>${item.nick_name}</font> 的约会愉快嘛？赶紧评价一下她吧"))
                    helper.setGone(R.id.tv_oko, false)
                }
                1 -> {
                    helper.setText(R.id.tv_ji, Html.fromHtml("与 <font color='#FF9736'>${item.nick_name}</font> 的约会愉快嘛？赶紧评价一下她吧"))
                    helper.setText(R.id.tv_oko, "评价得${item.comment_money}果币")
                    helper.setGone(R.id.tv_oko, true)
                }
                2 -> {
                    helper.setText(R.id.tv_ji, Html.fromHtml("与 <font color='#FF9736'>${item.nick_name}</font> 的约会已评价"))
                    helper.setText(R.id.tv_oko, "查看")
                    helper.setGone(R.id.tv_oko, true)
                }
            }
        }
        else if (item.is_comment == "1") {
            helper.setText(R.id.tv_ji, Html.fromHtml("与 <font color='#FF9736'>${item.nick_name}</font> 的约会已评价"))
            helper.setText(R.id.tv_oko, "查看")
            helper.setGone(R.id.tv_oko, true)

        }

    }
}
