/*
 * Binds UserInfoBean album entries into grid cells. Each item's string codes choose the full image
 * or the thumbnail, plain or blurred loading, the overlay badges and a label icon. The host sets
 * an extra count through setCount2, and only the cell at layout position 7 shows it, as "+count".
 * Clicks on iv_photo, tv_count and ll_count are registered on each bind so the host's item-child
 * listener receives them. Holders are recycled, so a code outside the handled values keeps
 * whatever the previous binding set.
 */
package com.dorromex.yiguo.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.yiguo.R
import com.dorromex.yiguo.bean.UserInfoBean
import com.dorromex.yiguo.utils.XImage

class ImageUserAdapter : BaseQuickAdapter<UserInfoBean.AlbumListBean, BaseViewHolder>(R.layout.imaage_item222_user) {

    /**
     * Number shown on the position-7 cell, where zero or a negative value hides ll_count. Setting
     * it does not redraw anything, so the caller must notify the adapter afterwards.
     */
    var count: Int = 0

    fun setCount2(count: Int) {
        this.count = count
    }

    override fun convert(helper: BaseViewHolder, item: UserInfoBean.AlbumListBean) {

        // item_type "1" uses the full img_url and makes iv_photo clickable. Any other value, null
        // included, uses img_url_thumb and shows tv_count as the click target instead.
        val img_url: String = if (item.item_type == "1") {
            helper.addOnClickListener(R.id.iv_photo)
            helper.setVisible(R.id.tv_count, false)
            item.img_url
        } else {
            helper.setVisible(R.id.tv_count, true)
            helper.addOnClickListener(R.id.tv_count)
            item.img_url_thumb
        }

        // setGone(id, true) makes a view VISIBLE and false makes it GONE. iv_2 always loads the
        // thumbnail, whatever item_type is.
        if (item.is_show == "2") {
            helper.setGone(R.id.iv_2, true)
            XImage.loadImage(helper.getView<ImageView>(R.id.iv_2)!!, item.img_url_thumb)
        } else {
            helper.setGone(R.id.iv_2, false)
        }
        // Statuses "1", "2" and "3" load the photo blurred, while "0" and "4" load it plain. For
        // example, status "2" blurs the photo, shows iv_destruction with com_photo_yfh and shows
        // tv_yfh, and hides the watermark.
        when (item.img_status) {
            "0" -> {
                XImage.loadImage(helper.getView<ImageView>(R.id.iv_photo)!!, img_url)

                helper.setGone(R.id.iv_destruction, false)
                        .setGone(R.id.tv_yfh, false)
                        ?.setGone(R.id.iv_watermark, true)

            }
            "1" -> {
                XImage.loadImageBlur(helper.getView<ImageView>(R.id.iv_photo)!!, img_url)

                helper.setGone(R.id.iv_destruction, true)
                        ?.setImageResource(R.id.iv_destruction, R.mipmap.com_photo_yhjf)
                        ?.setGone(R.id.tv_yfh, false)
                        ?.setGone(R.id.iv_watermark, false)
            }
            "2" -> {
                XImage.loadImageBlur(helper.getView<ImageView>(R.id.iv_photo)!!, img_url)

                helper.setGone(R.id.iv_destruction, true)
                        ?.setImageResource(R.id.iv_destruction, R.mipmap.com_photo_yfh)
                        ?.setGone(R.id.tv_yfh, true)
                        ?.setGone(R.id.iv_watermark, false)
            }
            "3" -> {
                helper.setGone(R.id.tv_yfh, false)?.setGone(R.id.iv_watermark, false)
                XImage.loadImageBlur(helper.getView<ImageView>(R.id.iv_photo)!!, img_url)

                helper.setGone(R.id.iv_destruction, true)
                        ?.setImageResource(R.id.iv_destruction, R.mipmap.com_photo_hb)
            }
            "4" -> {
                helper.setGone(R.id.tv_yfh, false)?.setGone(R.id.iv_watermark, true)
                XImage.loadImage(helper.getView<ImageView>(R.id.iv_photo)!!, img_url)

                helper.setGone(R.id.iv_destruction, true)
                        ?.setImageResource(R.id.iv_destruction, R.mipmap.com_photo_hb)
            }
        }
        // setVisible(false) makes iv_label INVISIBLE, so it keeps its layout space. Labels "0" and
        // "4" both hide it.
        when (item.label) {
            "0" -> {
                helper.setVisible(R.id.iv_label, false)
            }
            "1" -> {
                helper.setVisible(R.id.iv_label, true)
                        ?.setImageResource(R.id.iv_label, R.mipmap.com_photo_brrz)

            }
            "2" -> {
                helper.setVisible(R.id.iv_label, true)
                        ?.setImageResource(R.id.iv_label, R.mipmap.com_photo_nsrz)

            }
            "3" -> {
                helper.setVisible(R.id.iv_label, true)
                        ?.setImageResource(R.id.iv_label, R.mipmap.com_photo_msrz)

            }
            "4" -> {
                helper.setVisible(R.id.iv_label, false)
            }
        }

        //添加count
        if (helper.layoutPosition == 7) {
            if (count > 0) {
                helper.setGone(R.id.ll_count, true)?.setText(R.id.tv_count, "+" + count)
            } else {
                helper.setGone(R.id.ll_count, false)
            }
        } else {
            helper.setGone(R.id.ll_count, false)
        }
        helper.addOnClickListener(R.id.ll_count)?.addOnClickListener(R.id.tv_count)
    }

}
