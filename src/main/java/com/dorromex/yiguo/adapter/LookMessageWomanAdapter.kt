/*
 * Renders view-request rows, each with the requester's avatar, the time, an HTML-formatted message
 * with the nickname colored, a blurred preview of the applied photo, and an accept button styled
 * by audit status.
 */
package com.dorromex.yiguo.adapter

import android.graphics.Color
import android.text.Html

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.yiguo.R
import com.dorromex.yiguo.bean.LookMessageMan
import com.dorromex.yiguo.utils.XImage

class LookMessageWomanAdapter : BaseQuickAdapter<LookMessageMan, BaseViewHolder>(R.layout.list_item_look_message_woman) {
    override fun convert(helper: BaseViewHolder, item: LookMessageMan) {
        XImage.headImage(helper.getView(R.id.iv_photo), item.photo_path, 1)
        // Registers child clicks for the accept and delete buttons, the preview and the avatar, so
        // the host handles them through the adapter's item-child click listener rather than here.
        helper.setText(R.id.tv_time, item.add_time).addOnClickListener(R.id.tv_accept).addOnClickListener(R.id.tv_del)?.addOnClickListener(R.id.iv_1)?.addOnClickListener(R.id.iv_photo)
        helper.setText(R.id.tv_content,Html.fromHtml("<font color='#FF9736'>"+item.nick_name+"</font> 申请查看你的资料，确认是否通过"))
        // Status "1" shows the greyed, already-accepted label; every other value restores the
        // active accept style, which a recycled row needs.
        if (item.audit_status.equals("1")) {
            helper.setTextColor(R.id.tv_accept, Color.parseColor("#AEAEAE"))
                    ?.setBackgroundRes(R.id.tv_accept, R.drawable.bg_user_info_text2_1)
                    ?.setText(R.id.tv_accept, "已同意")
        } else {
            helper.setTextColor(R.id.tv_accept, Color.parseColor("#FF9736"))
                    ?.setBackgroundRes(R.id.tv_accept, R.drawable.bg_user_info_text2)
                    ?.setText(R.id.tv_accept, "同意")
        }
        // Only is_destroyed "1" selects the first overlay icon; any other value selects the
        // second.
        if(item.is_destroyed.equals("1")){
            helper.setImageResource(R.id.iv_destroyed,R.mipmap.com_photo_yfh)
        }else{
            helper.setImageResource(R.id.iv_destroyed,R.mipmap.com_photo_yhjf)
        }
        XImage.loadImageBlur(helper.getView(R.id.iv_1), item.apply_photo)

    }

}
