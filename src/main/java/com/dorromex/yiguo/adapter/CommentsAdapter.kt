/*
 * Renders each CommentsOrZanBean as a row showing the avatar, the time, and one line that joins an
 * orange nick name with the comment text. Tapping the avatar opens UserInfoManActivity for that
 * member, while iv_follow taps go to the child click listener. The adapter starts with no data, so
 * rows appear only after a list is set on it.
 */
package com.dorromex.yiguo.adapter

import android.text.Html
import android.text.TextUtils

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.yiguo.R
import com.dorromex.yiguo.bean.CommentsOrZanBean
import com.dorromex.yiguo.ui.activity.UserInfoManActivity
import com.dorromex.yiguo.utils.XImage

import de.hdodenhof.circleimageview.CircleImageView

import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

class CommentsAdapter : BaseQuickAdapter<CommentsOrZanBean, BaseViewHolder>(R.layout.list_item_comments) {
    override fun convert(helper: BaseViewHolder, item: CommentsOrZanBean) {
        val iv_header = helper.getView<CircleImageView>(R.id.iv_head)
        XImage.headImage(iv_header,item.photo_path,1)
        helper.setText(R.id.time,item.add_time)
            .addOnClickListener(R.id.iv_follow)
        // Both parts are HTML-escaped before wrapping, so tags in user text show as plain text and
        // only the name gets the #FF9736 color. orEmpty turns a null part into nothing.
        helper.setText(R.id.comment,Html.fromHtml("<font color='#FF9736'>"+TextUtils.htmlEncode(item.nick_name.orEmpty())+"</font>"+TextUtils.htmlEncode(item.text.orEmpty())))
        iv_header.onClick {
            mContext.startActivity<UserInfoManActivity>("member_id" to item.member_id)
        }
    }
}
