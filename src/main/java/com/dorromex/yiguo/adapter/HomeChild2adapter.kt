/*
 * Binds one HomeChildBean2.ListBean to a leaderboard row. It picks a sex-specific score icon and
 * avatar, fills name, details, points and rank, then sets the VIP, certification and medal views.
 * Rank and medal come from the holder's layoutPosition, not from the item, so they follow the
 * row's place in the list.
 */
package com.dorromex.yiguo.adapter

import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.yiguo.R
import com.dorromex.yiguo.bean.HomeChildBean2
import com.dorromex.yiguo.utils.XImage

import de.hdodenhof.circleimageview.CircleImageView

class HomeChild2adapter : BaseQuickAdapter<HomeChildBean2.ListBean, BaseViewHolder>(R.layout.list_item_homechild2) {



    override fun convert(helper: BaseViewHolder, item: HomeChildBean2.ListBean) {
        // The view named tv_wealth here is tv_addres, which later shows integral_num.
        val tv_wealth = helper?.getView<TextView>(R.id.tv_addres)
        val v_head = helper?.getView<CircleImageView>(R.id.iv_head)
        if (item?.sex.equals("1")) {
            var drawable1 = mContext?.resources?.getDrawable(R.mipmap.com_icon_gfz_b)
            tv_wealth?.setCompoundDrawablesWithIntrinsicBounds(drawable1, null, null, null)
            // Without a slash, "man.png" also matches any path containing "woman.png". Both
            // default files therefore show the default avatar for the item's sex: ".../woman.png"
            // with sex "1" shows default_man_b2.
            if (item?.photo_path?.contains("woman.png")!! || item?.photo_path?.contains("man.png")!!) {
                v_head?.setImageResource(R.mipmap.default_man_b2)
            } else {
                XImage.headImageMen(v_head as ImageView, item.photo_path)
            }
        } else {
            var drawable1 = mContext?.resources?.getDrawable(R.mipmap.com_icon_gmz_b)
            tv_wealth?.setCompoundDrawablesWithIntrinsicBounds(drawable1, null, null, null)
            if (item?.photo_path?.contains("woman.png")!! || item?.photo_path?.contains("man.png")!!) {
                v_head?.setImageResource(R.mipmap.default_woman_b2)
            } else {
                XImage.headImageMen(v_head as ImageView, item.photo_path)
            }
        }
        // The rank is layoutPosition + 1, so the first row shows "1". The details line joins city,
        // age with 岁 and work.
        helper?.setText(R.id.tv_nickname, item?.nick_name)?.setText(R.id.tv_ADD, item?.location_city + "·" + item?.age + "岁·" + item.work)
            ?.setText(R.id.tv_top, "距上名·" + item.next_number)
            ?.setText(R.id.tv_addres, item.integral_num)
            ?.setText(R.id.tv_ranking, (helper.layoutPosition + 1).toString())

        // is_vip is compared as an Int here. Any value other than 1 removes the VIP icon.
        if (item?.is_vip == 1) {
            helper.setGone(R.id.iv_vip, true)
        } else {
            helper.setGone(R.id.iv_vip, false)
        }

        // Same rule as the home list: "1" shows iv_sh, "0" hides all three, and any other value
        // depends on sex.
        if (item?.certification_type.equals("1")) {
            helper.setGone(R.id.iv_sh, true)?.setGone(R.id.iv_wsh, false)?.setGone(R.id.iv_shenhe, false)
        } else if (item?.certification_type.equals("0")) {
            helper.setGone(R.id.iv_sh, false)?.setGone(R.id.iv_wsh, false)?.setGone(R.id.iv_shenhe, false)
        } else {
            if (item?.sex.equals("1")) {
                helper.setGone(R.id.iv_wsh, true)?.setGone(R.id.iv_shenhe, false)?.setGone(R.id.iv_sh, false)
            } else {
                helper.setGone(R.id.iv_wsh, false)?.setGone(R.id.iv_shenhe, true)?.setGone(R.id.iv_sh, false)
            }
        }
        // Rows 0, 1 and 2 show the medal images phb_icon3, phb_icon2 and phb_icon1. Row 0 also
        // hides tv_top. From row 3 on, tv_top is shown and the medal is removed.
        when (helper.layoutPosition) {
            0 -> {
                helper.setGone(R.id.tv_top, false)
                helper?.setImageResource(R.id.iv_top, R.mipmap.phb_icon3)?.setGone(R.id.iv_top, true)
            }
            1 -> {
                helper.setGone(R.id.tv_top, true)
                helper?.setImageResource(R.id.iv_top, R.mipmap.phb_icon2)?.setGone(R.id.iv_top, true)

            }
            2 -> {
                helper.setGone(R.id.tv_top, true)
                helper?.setImageResource(R.id.iv_top, R.mipmap.phb_icon1)?.setGone(R.id.iv_top, true)
            }
            else -> {
                helper.setGone(R.id.tv_top, true)
                helper.setGone(R.id.iv_top, false)
            }
        }

    }
}
