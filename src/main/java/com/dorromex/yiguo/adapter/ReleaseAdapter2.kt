/*
 * Binds each CyBean record to a release_item2 row. convert sets the status label and the
 * delete/cancel button, then picks which media card to show from type, item_type and response.
 * Photos load directly from item, and videos load as an OSS snapshot frame. It then sets the VIP
 * and verification badges, avatar and text fields, and registers child view ids so the host's
 * item-child click listener receives taps on them.
 */
package com.dorromex.yiguo.adapter

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.yiguo.R
import com.dorromex.yiguo.bean.CyBean
import com.dorromex.yiguo.utils.DrawableUtils
import com.dorromex.yiguo.utils.XImage

/**
 * The list passed in becomes the adapter's data, and release_item2 is inflated for every row.
 */
class ReleaseAdapter2(data: ArrayList<CyBean>) :
    BaseQuickAdapter<CyBean, BaseViewHolder>(R.layout.release_item2, data) {
    @SuppressLint("SetTextI18n")
    override fun convert(view: BaseViewHolder, item: CyBean) {
        val tvLw = view.getView<TextView>(R.id.lw)
        val tvLiwu = view.getView<TextView>(R.id.liwu)
        val tvYd = view.getView<TextView>(R.id.yd)
        val tvFb = view.getView<TextView>(R.id.fb)


        // Status codes 0, 1, 2 and 4 each map to a tv_rz label; there is no case for other codes
        // (3 included), so tv_rz is not set for them.
        when (item.record_status) {
            "0" -> {
                view.setText(R.id.tv_rz, "待确认")
            }
            "1" -> {
                view.setText(R.id.tv_rz, "已确认")

            }
            "2" -> {
                view.setText(R.id.tv_rz, "已结束")

            }
            "4" -> {
                view.setText(R.id.tv_rz, "已取消")
            }

        }
        val tvDel = view.getView<TextView>(R.id.del)
        // is_del 0 hides the button. Otherwise, pending or confirmed records (status 0 or 1) get
        // the cancel label and all other statuses get the delete label.
        if (item.is_del == 0) {
            tvDel.visibility = View.GONE
        } else {
            if (item.record_status == "0" || item.record_status == "1") {
                tvDel.text = "取消"

            } else {
                tvDel.text = "删除"

            }

            tvDel.visibility = View.VISIBLE
        }

        // Any sex value other than "1", null included, gets the girl icon drawn on tvFb; only "1"
        // gets the boy icon.
        if (item.sex != "1") {
            DrawableUtils.setTextImage(mContext, R.mipmap.com_jm_icon_girl, tvFb, 0)
        } else {
            DrawableUtils.setTextImage(mContext, R.mipmap.com_jm_icon_boy, tvFb, 0)
        }


        val ivPhoto = view.getView<ImageView>(R.id.photo)
        val ivXpai = view.getView<ImageView>(R.id.xpai)
        val cardCard = view.getView<CardView>(R.id.card)
        val cardCard2 = view.getView<CardView>(R.id.card2)
        val ivVideo = view.getView<ImageView>(R.id.video)
        // Rows with type "1" show the gift and response texts and choose their media card by
        // item_type. All other rows hide those texts and choose the media card and the xpai marker
        // by response.
        if (item.type == "1") {
            ivXpai.visibility = View.GONE
            tvLw.visibility = View.VISIBLE
            tvLiwu.visibility = View.VISIBLE
            tvYd.visibility = View.VISIBLE

            // The empty strings add nothing, so gift_name "Rose" and gift_money "10" give
            // "Rose(10果币)".
            view.setText(R.id.liwu, item.gift_name + "" + "(" + item.gift_money + "" + "果币)")
            when (item.response) {
                "1" -> {
                    tvYd.text = "节目应答：相册照片"
                }
                "2" -> {
                    tvYd.text = "节目应答：现拍照片"

                }
                "3" -> {
                    tvYd.text = "节目应答：现拍视频"

                }
            }

            // item_type "2" is treated as a video: the card view with the snapshot frame is shown
            // and the photo card hidden. Any other value loads item as a still image into the
            // photo card.
            if (item.item_type == "2") {
                cardCard2.visibility = View.GONE
                cardCard.visibility = View.VISIBLE
                // OSS video snapshot used as the cover frame
                XImage.loadImage(ivVideo, item.item+"?x-oss-process=video/snapshot,t_1000,m_fast,ar_auto", 1)
            } else {
                cardCard2.visibility = View.VISIBLE
                cardCard.visibility = View.GONE
                XImage.loadImage(ivPhoto, item.item, 1)
            }
        } else {
            tvLw.visibility = View.GONE
            tvLiwu.visibility = View.GONE
            tvYd.visibility = View.GONE
            // Here response decides the media: 1 shows a photo without the xpai marker, 2 shows a
            // photo with it, and 3 shows a video frame with it. Other values change neither card
            // nor the marker.
            when (item.response) {
                "1" -> {
                    cardCard2.visibility = View.VISIBLE
                    cardCard.visibility = View.GONE
                    ivXpai.visibility = View.GONE
                    XImage.loadImage(ivPhoto, item.item, 1)
                }
                "2" -> {
                    cardCard2.visibility = View.VISIBLE
                    ivXpai.visibility = View.VISIBLE
                    cardCard.visibility = View.GONE
                    XImage.loadImage(ivPhoto, item.item, 1)
                }
                "3" -> {
                    cardCard2.visibility = View.GONE
                    cardCard.visibility = View.VISIBLE
                    ivXpai.visibility = View.VISIBLE
                    XImage.loadImage(ivVideo, item.item+"?x-oss-process=video/snapshot,t_1000,m_fast,ar_auto", 1)
                }
            }
        }
        val ivShowType = view.getView<ImageView>(R.id.kkd)
        val ivZhenren = view.getView<ImageView>(R.id.id_3)
        val ivVip = view.getView<ImageView>(R.id.vip_2)
        val ivAvatar = view.getView<ImageView>(R.id.avatar)
        val tvSj = view.getView<TextView>(R.id.sj)
        // Only "0" hides the VIP badge; any other value, null included, shows it.
        if (item.is_vip == "0") {
            ivVip.visibility = View.GONE
        } else {
            ivVip.visibility = View.VISIBLE
        }
        XImage.loadImage(ivShowType, item.show_type_img, 1)
        XImage.headImage(ivAvatar, item.photo_path, 1)

        // A null or blank description hides sj, but its text is still set below either way.
        if (item.describe.isNullOrBlank()) {
            tvSj.visibility = View.GONE
        } else {
            tvSj.visibility = View.VISIBLE
        }
        view.setText(R.id.sj, item.describe)
        view.setText(R.id.city, item.city)
        view.setText(R.id.fb, item.add_time)
        view.setText(R.id.time, item.show_time)
        view.setText(R.id.name_3, item.nick_name)
        // Registering these ids routes taps on them to the adapter's item-child click listener
        // rather than handling them here.
        view.addOnClickListener(R.id.morw)
        view.addOnClickListener(R.id.avatar)
        view.addOnClickListener(R.id.photo)
        view.addOnClickListener(R.id.card)
        view.addOnClickListener(R.id.del)
        view.addOnClickListener(R.id.parent)


        // is_state 1, 3 and 4 each pick their own badge image and show it; every other value hides
        // the badge.
        when (item.is_state) {
            "1" -> {
                ivZhenren.setImageResource(R.mipmap.home_list_icon_zr)
                ivZhenren.visibility = View.VISIBLE
            }
            "3" -> {
                ivZhenren.visibility = View.VISIBLE
                ivZhenren.setImageResource(R.mipmap.home_list_icon_ns1)
            }
            "4" -> {
                ivZhenren.setImageResource(R.mipmap.home_list_icon_ns)
                ivZhenren.visibility = View.VISIBLE
            }
            else -> {
                ivZhenren.visibility = View.GONE
            }
        }
    }
}
