/*
 * Binds UserInfoBean album entries into the profile album grid using the same image, overlay and
 * label rules as ImageUserAdapter, except that ll_count is hidden on every row. Each bind picks
 * the URL from item_type, shows iv_2 from is_show, sets blur and badges from img_status and picks
 * the label icon from label. Recycled holders keep their earlier state for codes outside the
 * handled values.
 */
package com.dorromex.yiguo.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.yiguo.R
import com.dorromex.yiguo.bean.UserInfoBean
import com.dorromex.yiguo.utils.XImage

/**
 *主页专辑
 */

class ImageUserPhotoAlbumAdapter : BaseQuickAdapter<UserInfoBean.AlbumListBean, BaseViewHolder>(R.layout.imaage_item2_user) {
    override fun convert(helper: BaseViewHolder, item: UserInfoBean.AlbumListBean) {

        // Only item_type "1" registers iv_photo for child clicks and uses the full URL. Other
        // types use the thumbnail and make tv_count visible and clickable.
        val img_url: String = if (item.item_type == "1") {
            helper.addOnClickListener(R.id.iv_photo)
            helper.setVisible(R.id.tv_count, false)
            item.img_url
        } else {
            helper.setVisible(R.id.tv_count, true)
            helper.addOnClickListener(R.id.tv_count)
            item.img_url_thumb
        }

        // is_show "2" makes iv_2 visible and loads the thumbnail into it. Any other value, null
        // included, hides iv_2.
        if (item.is_show == "2") {
            helper.setGone(R.id.iv_2, true)
            XImage.loadImage(helper.getView<ImageView>(R.id.iv_2)!!, item.img_url_thumb)
        } else {
            helper.setGone(R.id.iv_2, false)
        }
        // img_status "1", "2" and "3" blur the photo, while "0" and "4" do not. For example,
        // status "3" hides tv_yfh and the watermark, blurs the image and shows iv_destruction with
        // com_photo_hb.
        when (item.img_status) {
            "0" -> {
                XImage.loadImage(helper.getView<ImageView>(R.id.iv_photo)!!, img_url)

                helper.setGone(R.id.tv_yfh, false)
                        ?.setGone(R.id.iv_watermark, true)
                        ?.setGone(R.id.iv_destruction, false)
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
        // Labels "1", "2" and "3" each pick an icon, while "0" and "4" make iv_label INVISIBLE,
        // which keeps its layout space.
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
        // ll_count is hidden on every row because this adapter has no count to show.
        helper.setGone(R.id.ll_count, false)
    }

}
