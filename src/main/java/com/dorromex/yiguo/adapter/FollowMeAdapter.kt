/*
 * Binds each MyFollowBean to a follower row: avatar, follow time, a message with the follower's
 * nickname highlighted, and a follow icon whose image shows whether the follow is mutual.
 */
package com.dorromex.yiguo.adapter

import android.text.Html

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.yiguo.R
import com.dorromex.yiguo.bean.MyFollowBean
import com.dorromex.yiguo.utils.XImage

class FollowMeAdapter : BaseQuickAdapter<MyFollowBean, BaseViewHolder>(R.layout.list_item_follow_me) {
    override fun convert(helper: BaseViewHolder, item: MyFollowBean) {
        XImage.headImage(helper.getView(R.id.riv_treehole_pic), item.photo_path, 1);
        // Child clicks on the follow icon and avatar are registered here for the adapter's
        // child-click listener.
        helper.setText(R.id.tv_treehole_content5, item.add_time)
            .addOnClickListener(R.id.iv_follow)
            .addOnClickListener(R.id.riv_treehole_pic)
        helper.setText(
            R.id.tv_treehole_content4,
            Html.fromHtml("<font color='#FF9736'>" + item.nick_name + "</font>悄悄的关注了你")
        )
        // Only the string "1" counts as mutual; any other value, null included, gets icon_gz_n.
        // Both branches set the image, so a reused row never keeps the previous icon.
        if (item.is_mutual == "1") {
            helper.setImageResource(R.id.iv_follow, R.mipmap.icon_gz_s)
        } else {
            helper.setImageResource(R.id.iv_follow, R.mipmap.icon_gz_n)
        }
    }
}
