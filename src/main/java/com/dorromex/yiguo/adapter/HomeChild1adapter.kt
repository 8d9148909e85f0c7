/*
 * Binds one HomeChildBean to a home list row. It fills the text fields, then shows or hides badges
 * and labels from string flags, styles a tag from album_level and loads the avatar. Last, it fills
 * a nested three-column image grid whose clicks open LookHomeImagActivity. Each flag check sets
 * both the shown and the hidden state, because BaseQuickAdapter reuses row views and a missing
 * branch would keep the previous row's state. Some views are set more than once, so the later step
 * decides what the row finally shows.
 */
package com.dorromex.yiguo.adapter

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.yiguo.R
import com.dorromex.yiguo.bean.HomeChildBean
import com.dorromex.yiguo.ui.activity.LookHomeImagActivity
import com.dorromex.yiguo.utils.XImage

import de.hdodenhof.circleimageview.CircleImageView

import org.jetbrains.anko.startActivity

class HomeChild1adapter : BaseQuickAdapter<HomeChildBean, BaseViewHolder>(R.layout.list_item_homechild1) {


    /**
     * BaseViewHolder.setGone(id, visible) sets VISIBLE when visible is true and GONE otherwise.
     * setVisible uses INVISIBLE instead of GONE, so a hidden view still takes its space.
     */
    override fun convert(helper: BaseViewHolder, item: HomeChildBean) {

        // All text is set before the visibility checks below. The address line joins distance_text
        // and online_text with a middle dot, and the age gets the 岁 suffix.
        helper?.setText(R.id.tv_nickname, item?.nick_name)?.setText(R.id.tv_addres, item?.distance_text + "·" + item?.online_text)?.setText(R.id.tv_ADD, item?.location_city)?.setText(R.id.v_age, item?.age + "岁")?.setText(R.id.tv_job, item?.work)?.setText(R.id.tv_xc_count, item?.album_num)?.setText(R.id.tv_wealth, item?.integral_num)?.addOnClickListener(2131296872)
        // The album count is removed from the layout only when it is the string "0".
        if (item.album_num.equals("0")) {
            helper.setGone(R.id.tv_xc_count, false)
        } else {
            helper.setVisible(R.id.tv_xc_count, true)
        }
        // The !! throws if location_city is null. An empty city leaves the view invisible but
        // still taking space.
        if (item?.location_city?.isEmpty()!!) {
            helper.setVisible(R.id.tv_ADD, false)
        } else {
            helper.setVisible(R.id.tv_ADD, true)
        }
        // An empty age makes the view invisible here. The "0" check further down then sets it
        // VISIBLE again, because an empty string is not "0".
        if (item?.age?.isEmpty()!!) {
            helper.setVisible(R.id.v_age, false)
        } else {
            helper.setVisible(R.id.v_age, true)
        }
        // An empty job removes the view from the layout.
        if (item?.work?.isEmpty()!!) {
            helper.setGone(R.id.tv_job, false)
        } else {
            helper.setGone(R.id.tv_job, true)
        }

        if (item?.is_vip.equals("1")) {
            helper.setGone(R.id.iv_vip, true)
        } else {
            helper.setGone(R.id.iv_vip, false)
        }

        // Certification "1" shows only iv_sh and "0" hides all three icons. Any other value shows
        // iv_wsh when sex is "1" and iv_shenhe otherwise.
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
        // These views are fetched once because their visibility and drawables are changed directly
        // below.
        val tv_level = helper.getView<TextView>(R.id.tv_level)
        val tv_wealth = helper.getView<TextView>(R.id.tv_wealth)
        val tv_h = helper.getView<TextView>(R.id.tv_h)
        val v_age = helper.getView<TextView>(R.id.v_age)
        val v_head = helper.getView<CircleImageView>(R.id.iv_head)
        // A zero integral_num hides the wealth figure and tv_h together.
        if (item?.integral_num.equals("0")) {
            tv_wealth.visibility = View.GONE
            tv_h.visibility = View.GONE
        } else {
            tv_wealth.visibility = View.VISIBLE
            tv_h.visibility = View.VISIBLE
        }
        if (item?.age.equals("0")) {
            v_age.visibility = View.GONE
        } else {
            v_age.visibility = View.VISIBLE
        }

        // album_level picks the tag's text, background, colour and left icon. Level 0 hides tv_h
        // even when integral_num is non-zero, because this step runs after the wealth check.
        when (item?.album_level) {
            0 -> {
                helper.setGone(R.id.tv_h, false)
                helper.setGone(R.id.tv_level, false)
            }
            1 -> {
                helper.setGone(R.id.tv_level, true)?.setText(R.id.tv_level, "付费相册")?.setBackgroundRes(R.id.tv_level, R.drawable.bg_home_tab)?.setTextColor(R.id.tv_level, Color.parseColor("#E45D90"))
                var drawable = mContext?.resources?.getDrawable(R.mipmap.home_list_icon_ff)
                // setCompoundDrawablesWithIntrinsicBounds places the icon left of the text at its
                // own size.
                tv_level.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
            }
            2 -> {
                helper.setGone(R.id.tv_level, true)?.setText(R.id.tv_level, "认证视频")?.setBackgroundRes(R.id.tv_level, R.drawable.bg_home_tab2)?.setTextColor(R.id.tv_level, Color.parseColor("#FE9C18"))
                var drawable = mContext?.resources?.getDrawable(R.mipmap.home_list_icon_sprz)
                tv_level.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
            }
            3 -> {
                helper.setGone(R.id.tv_level, true)?.setText(R.id.tv_level, "申请查看")?.setBackgroundRes(R.id.tv_level, R.drawable.bg_home_tab2)?.setTextColor(R.id.tv_level, Color.parseColor("#FE9C18"))
                var drawable = mContext.resources?.getDrawable(R.mipmap.home_list_icon_lock)
                tv_level.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
            }
            4 -> {
                helper.setGone(R.id.tv_level, true)?.setText(R.id.tv_level, "节目进行中")?.setBackgroundRes(R.id.tv_level, R.drawable.bg_home_tab1)?.setTextColor(R.id.tv_level, Color.parseColor("#ffffff"))
                var drawable = mContext?.resources?.getDrawable(R.mipmap.home_list_icon_jmjxz)
                tv_level.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
            }
        }
        // Sex "1" gets the gfz wealth icon and the default man avatar. Any other sex gets the gmz
        // icon and the default woman avatar. The leading slash matters: ".../woman.png" does not
        // contain "/man.png", so a sex "1" item with that path loads it through XImage.
        if (item?.sex.equals("1")) {
            var drawable1 = mContext?.resources?.getDrawable(R.mipmap.home_list_icon_gfz)
            tv_wealth.setCompoundDrawablesWithIntrinsicBounds(drawable1, null, null, null)
            if (item?.photo_path?.contains("/man.png")!!) {
                v_head.setImageResource(R.mipmap.default_man_b2)
            } else {
                XImage.headImageMen(v_head as ImageView, item.photo_path)
            }
        } else {
            if (item?.photo_path?.contains("/woman.png")!!) {
                v_head.setImageResource(R.mipmap.default_woman_b2)
            } else {
                XImage.headImageMen(v_head as ImageView, item.photo_path)
            }
            var drawable1 = mContext?.resources?.getDrawable(R.mipmap.home_list_icon_gmz)
            tv_wealth.setCompoundDrawablesWithIntrinsicBounds(drawable1, null, null, null)
        }
        // A new ImageHomeAdapter and a three-column GridLayoutManager are made on every bind, so
        // the grid always shows this item's dynamic_list.
        val rv_img: RecyclerView = helper.getView(R.id.rv_img)
        val imageHomeAdapter = ImageHomeAdapter()
        rv_img.layoutManager = GridLayoutManager(mContext, 3)
        rv_img.setNestedScrollingEnabled(true)
        rv_img.adapter = imageHomeAdapter
        imageHomeAdapter.setNewData(item!!.dynamic_list)
        // A click passes the whole dynamic_list and the tapped position as the "list" and "index"
        // extras.
        imageHomeAdapter.setOnItemClickListener { adapter, view, position ->
            mContext.startActivity<LookHomeImagActivity>("list" to item?.dynamic_list, "index" to position)
        }
        // Only "1" shows the new badge and the online label. Any other value, null included, hides
        // them.
        if (item?.is_new.equals("1")) {
            helper?.setGone(R.id.iv_new, true)
        } else {
            helper?.setGone(R.id.iv_new, false)
        }

        if (item?.online.equals("1")) {
            helper?.setGone(R.id.tv_online, true)
        } else {
            helper?.setGone(R.id.tv_online, false)
        }
    }
}
