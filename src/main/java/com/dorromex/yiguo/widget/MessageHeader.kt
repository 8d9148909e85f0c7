/*
 * Builds seven fixed rows, one per title, stacked vertically. A tap on a row opens the matching
 * screen, and show copies the server's counts, texts and times into the rows. The rows are indexed
 * 0 to 6 in title order, and both open and show rely on those indexes.
 */
package com.dorromex.yiguo.widget

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import com.dorromex.yiguo.R
import com.dorromex.yiguo.bean.SystemMessageBean
import com.dorromex.yiguo.ui.activity.CommentsActivity
import com.dorromex.yiguo.ui.activity.LookMessageManActivity
import com.dorromex.yiguo.ui.activity.LookMessageWomanActivity
import com.dorromex.yiguo.ui.activity.OfficialmessageActivity
import com.dorromex.yiguo.utils.MMkvUtils
import kotlinx.android.synthetic.main.item_message_header.view.*
import org.jetbrains.anko.startActivity

/**
 * The messages tab's header above the chats: the notices by type, the requests to view my profile
 * and the comments and likes on my posts, each with its newest text and unread count.
 */
class MessageHeader(context: Context) : LinearLayout(context) {
    private val titles = arrayOf("异果官方", "钱包提醒", "节目广场消息", "邀约评价消息", "申请查看消息", "评论", "点赞")
    private val icons = intArrayOf(R.mipmap.xtxx_icon_yggf, R.mipmap.xtxx_icon_qbtx, R.mipmap.xtxx_icon_jmgc, R.mipmap.xtxx_icon_yypj)
    private val rows = titles.mapIndexed { i, title ->
        View.inflate(context, R.layout.item_message_header, null).also {
            it.tv_name.text = title
            // Only the first four rows get an icon here; the other three keep the layout's own
            // icon.
            if (i < icons.size) it.iv_icon.setImageResource(icons[i])
            it.setOnClickListener { open(i) }
            // Each row is added as it is built, so the child order matches the title order.
            addView(it)
        }
    }

    init {
        orientation = VERTICAL
    }

    /** OfficialmessageActivity takes the notice type as 0..3, CommentsActivity 1 for comments and 2 for likes. */
    private fun open(i: Int) = when {
        i < 4 -> context.startActivity<OfficialmessageActivity>("type" to i)
        i > 4 -> context.startActivity<CommentsActivity>("type" to i - 4)
        // Row 4 opens the women's or the men's viewing list by the stored sex. "2" picks the
        // women's list; anything else, including the default "0", picks the men's.
        MMkvUtils.getMMkvData("sex", "0") == "2" -> context.startActivity<LookMessageWomanActivity>()
        else -> context.startActivity<LookMessageManActivity>()
    }

    fun show(info: SystemMessageBean) {
        // Rows 3 and 6 get no data here and keep their texts.
        mapOf(0 to arrayOf(info.sys_number, info.sys_text, info.sys_time), 1 to arrayOf(info.money_number, info.money_text, info.money_time),
                2 to arrayOf(info.show_number, info.show_text, info.show_time), 4 to arrayOf(info.apply_number, info.apply_text, info.apply_time),
                5 to arrayOf(info.comment_number, info.comment_text, info.comment_time)).forEach { (i, v) ->
            rows[i].tv_number.text = v[0]
            // The badge shows only for a positive count: "3" shows it, while "0", null and
            // non-numbers hide it, though the text is set either way.
            rows[i].tv_number.visibility = if ((v[0]?.toIntOrNull() ?: 0) > 0) View.VISIBLE else View.GONE
            rows[i].tv_text.text = v[1]
            rows[i].tv_time.text = v[2]
        }
    }
}
