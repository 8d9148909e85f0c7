/*
 * Binds each comment to a dydetail_item row with its avatar, nick name, time and text. The avatar
 * is registered as a child click target, so the screen's item-child click listener learns which
 * commenter's row was tapped.
 */
package com.dorromex.yiguo.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.yiguo.R
import com.dorromex.yiguo.bean.CommentBean
import com.dorromex.yiguo.utils.XImage

class DynamicDetailAdapter(data: ArrayList<CommentBean>) : BaseQuickAdapter<CommentBean, BaseViewHolder>(R.layout.dydetail_item, data) {

    override fun convert(helper: BaseViewHolder, item: CommentBean) {
        var avater = helper!!.getView<ImageView>(R.id.ddl_avater)
        XImage.headImage(avater, item.photo_path, 1)
        helper!!.setText(R.id.name, item.nick_name)
        helper!!.setText(R.id.time, item.add_time)
        helper!!.setText(R.id.pl_content, item.content)
                .addOnClickListener(R.id.ddl_avater)

    }
}
