/*
 * Binds AppointmentBean entries into cards. Each card shows the requester's avatar, name,
 * city/birthday/work line, gift, description, a blurred preview of the response media and the
 * action buttons chosen by status. Apart from the bean, the only input is the cached sex
 * preference, read from MMKV on the first bind. That value decides whether the media card is shown
 * at all. Clicks on left, right, head and ima_url are only registered here; they reach the host
 * through the adapter's child-click listener, which tells them apart by view id.
 */
package com.dorromex.yiguo.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.yiguo.R
import com.dorromex.yiguo.bean.AppointmentBean
import com.dorromex.yiguo.utils.MMkvUtils
import com.dorromex.yiguo.utils.XImage

import jp.wasabeef.glide.transformations.BlurTransformation

class AppointmentAdapter(data: ArrayList<AppointmentBean>) :
    BaseQuickAdapter<AppointmentBean, BaseViewHolder>(R.layout.appointment_item, data) {


    /**
     * Cached "sex" preference, where blank means it has not been read yet. After the first load it
     * is reused, so a later change to the stored value only shows once this field is cleared or
     * the adapter is recreated.
     */
    var sex = ""
    override fun convert(helper: BaseViewHolder, item: AppointmentBean) {
        val wdz = helper.getView<CardView>(R.id.card)
        val hot = helper.getView<ImageView>(R.id.hot)
        val head = helper.getView<ImageView>(R.id.head)
        val ima_url = helper.getView<ImageView>(R.id.ima_url)
        val video = helper.getView<ImageView>(R.id.video2)
        val xianpai = helper.getView<ImageView>(R.id.xianpai)
        val iv_zhen = helper.getView<ImageView>(R.id.iv_zhenr)
        val is_vip = helper.getView<ImageView>(R.id.is_vip)
        val lw1 = helper.getView<TextView>(R.id.lw)
        val sj = helper.getView<TextView>(R.id.sj)
        val lw = helper.getView<TextView>(R.id.lw2)
        val yd = helper.getView<TextView>(R.id.yd)
        val left = helper.getView<TextView>(R.id.left)
        val right = helper.getView<TextView>(R.id.right)

        // show_status picks the buttons. "1" gives only 取消, "2" gives 取消 and 确认, and "3" to "5"
        // give only 删除. Any other value leaves left and right as the reused view had them.
        when (item.show_status) {
            "1" -> {
                left.text = "取消"
                left.visibility = View.VISIBLE
                right.visibility = View.GONE
            }
            "2" -> {
                right.visibility = View.GONE
                left.visibility = View.VISIBLE
                left.text = "取消"
                right.visibility = View.VISIBLE
                right.text = "确认"
            }
            "3" -> {
                left.visibility = View.VISIBLE
                right.visibility = View.GONE
                left.text = "删除"
            }
            "4" -> {
                left.visibility = View.VISIBLE
                right.visibility = View.GONE
                left.text = "删除"
            }
            "5" -> {
                left.visibility = View.VISIBLE
                right.visibility = View.GONE
                left.text = "删除"
            }
        }
        // response picks the media type, and every case loads item_url through Glide with
        // BlurTransformation, so the preview is always blurred here. For "3", item_url is a video,
        // so the snapshot query is added and a still frame is loaded instead. Other values leave
        // ima_url, the overlay icons and yd unchanged.
        when (item.response) {
            "1" -> {
                xianpai.visibility = View.GONE
                video.visibility = View.GONE
                yd.text = "约会应答：相册照片"
                Glide.with(mContext).load(item.item_url)
                    .apply(RequestOptions.bitmapTransform(BlurTransformation(25, 10)))
                    .into(ima_url)
            }
            "2" -> {
                xianpai.visibility = View.VISIBLE
                video.visibility = View.GONE
                yd.text = "约会应答：现拍照片"
                Glide.with(mContext).load(item.item_url)
                    .apply(RequestOptions.bitmapTransform(BlurTransformation(25, 10)))
                    .into(ima_url)
            }
            "3" -> {
                xianpai.visibility = View.VISIBLE
                video.visibility = View.VISIBLE
                //视频第一帧
                Glide.with(mContext).load(item.item_url + "?x-oss-process=video/snapshot,t_1000,m_fast,ar_auto")
                    .apply(RequestOptions.bitmapTransform(BlurTransformation(25, 10)))
                    .into(ima_url)
                yd.text = "约会应答：现拍视频"
            }
        }
        // Any value other than "0", including null, shows the VIP badge.
        if (item.is_vip == "0") {//不是vip
            is_vip.visibility = View.GONE
        } else {
            is_vip.visibility = View.VISIBLE
        }
        val yfh = helper.getView<TextView>(R.id.yfh)
        // "0" means there is no reply yet: the yhjf icon is shown and the yfh label is hidden. Any
        // other value switches to the yfh icon and shows the label.
        if (item.is_item_url == "0") {//未回复
            hot.setImageResource(R.mipmap.com_photo_yhjf)
            yfh.visibility = View.GONE
        } else {//已回复
            yfh.visibility = View.VISIBLE
            hot.setImageResource(R.mipmap.com_photo_yfh)
        }

        XImage.headImage(head, item.photo_path, 1)

        // Null or whitespace-only descriptions hide sj instead of showing an empty line.
        if (item.describe == null || item.describe.isBlank()) {
            sj.visibility = View.GONE
        } else {
            sj.visibility = View.VISIBLE
            helper.setText(R.id.sj, item.describe)
        }

        // These lines are built by string concatenation, so a null field appears as the text
        // "null". For example, gift_name "Rose" with gift_money "10" gives Rose(10果币).
        helper.setText(R.id.name, item.nick_name)
            .setText(R.id.time2, item.add_time)
            .setText(R.id.state2, item.show_status_name)
            .addOnClickListener(R.id.left)
            .addOnClickListener(R.id.head)
            .addOnClickListener(R.id.right)
            .addOnClickListener(R.id.ima_url)
            .setText(R.id.lw2, item.gift_name + "(" + item.gift_money + "果币)")
            .setText(
                R.id.time,
                item.city_name + "·" + item.birthday + "·" + item.work
            )

        // is_state "1", "3" and "4" each pick a badge icon, and every other value, including null,
        // hides the badge.
        when (item.is_state) {
            "3" -> {
                iv_zhen.visibility = View.VISIBLE
                iv_zhen.setImageResource(R.mipmap.home_list_icon_ns1)
            }
            "1" -> {
                iv_zhen.setImageResource(R.mipmap.home_list_icon_zr)
                iv_zhen.visibility = View.VISIBLE
            }
            "4" -> {
                iv_zhen.setImageResource(R.mipmap.home_list_icon_ns)
                iv_zhen.visibility = View.VISIBLE
            }
            else -> {
                iv_zhen.visibility = View.GONE
            }
        }

        // Read lazily on the first bind, with "0" as the default when the key is missing.
        if (sex.isBlank()) sex = MMkvUtils.getMMkvData(
            "sex",
            "0"
        )
        // Both gift labels are hidden only when gift_money is exactly "0". Null or an empty string
        // still shows them.
        if (item.gift_money == "0") {//没有礼物
            lw1.visibility = View.GONE
            lw.visibility = View.GONE
        } else {
            lw1.visibility = View.VISIBLE
            lw.visibility = View.VISIBLE
        }
        // This block runs last and can override the earlier video visibility. Only when sex is "1"
        // and item_url has text do the media card and hot icon show, with video keeping the state
        // set by response. For any other sex value, or a blank item_url, all three are hidden.
        if (sex == "1") {
            if (item.item_url.isNullOrBlank()) {
                //全部隐藏
                hot.visibility = View.GONE
                wdz.visibility = View.GONE
                video.visibility=View.GONE
            } else {
                hot.visibility = View.VISIBLE
                wdz.visibility = View.VISIBLE
            }
        } else {
            video.visibility=View.GONE
            hot.visibility = View.GONE
            wdz.visibility = View.GONE
        }
    }
}
