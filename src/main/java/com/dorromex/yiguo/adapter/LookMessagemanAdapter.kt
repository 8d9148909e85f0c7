/*
 * Renders rows for users who accepted the viewer's request: avatar, time and an HTML message with
 * the nickname colored, with taps on the profile link and the avatar passed to the host as child
 * clicks.
 */
package com.dorromex.yiguo.adapter

import android.text.Html

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.yiguo.R
import com.dorromex.yiguo.bean.LookMessageMan
import com.dorromex.yiguo.utils.XImage

class LookMessagemanAdapter : BaseQuickAdapter<LookMessageMan, BaseViewHolder>(R.layout.list_item_look_message_man) {
    override fun convert(helper: BaseViewHolder, item: LookMessageMan) {
        XImage.headImage(helper.getView(R.id.iv_photo), item.photo_path, 1)
        helper.setText(R.id.tv_time, item.add_time).addOnClickListener(R.id.tv_zhuye).addOnClickListener(R.id.iv_photo)
        helper.setText(R.id.tv_content,Html.fromHtml("<font color='#FF9736'>"+item.nick_name+"</font> 通过了你的查看申请， 有效期15天"))
    }

}
