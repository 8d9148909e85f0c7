/*
 * Binds each GiftBean to a row showing its picture, name and diamond count, then styles the row as
 * unavailable, selected or unselected. The host picks which availability flag applies through
 * setType2, and can set a price font through setTypeFace. Both values are read on every convert
 * call, so a change only shows once rows are bound again. Selection lives in each item's isIscheck
 * flag, which this adapter reads but never writes.
 */
package com.dorromex.yiguo.adapter

import android.graphics.Typeface
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.yiguo.R
import com.dorromex.yiguo.bean.GiftBean
import com.dorromex.yiguo.utils.XImage

class AboutTaAdapter : BaseQuickAdapter<GiftBean, BaseViewHolder>(R.layout.list_item_about) {

    //设置类型   1相册    2现拍照片    3现拍视频
    var type = 1
    /**
     * Optional font for the price. While it stays null, the price keeps the layout's own font.
     */
    var tf: Typeface? = null //获取Typeface实体

    /**
     * Plain setter for type. With any value other than 1, 2 or 3, convert skips the availability
     * styling, so tv_gray, iv_check and the background keep whatever state the view last had.
     */
    fun setType2(type: Int) {
        this.type = type
    }

    fun setTypeFace(tf: Typeface) {
        this.tf = tf
    }


    override fun convert(helper: BaseViewHolder, item: GiftBean) {
        val tvPrice = helper.getView<TextView>(R.id.tv_price)
        if(tf!=null){
            tvPrice.typeface = tf
        }

        // The !! makes the bind fail at once if the layout has no iv_icon.
        val ivIcon = helper.getView<ImageView>(R.id.iv_icon)!!
        XImage.loadImage(ivIcon, item.pic)
        helper.setText(R.id.tv_title, item.name)
            ?.setText(R.id.tv_price, item.diamond_num)
        // Each branch reads a different flag: photo_album for 1, take_photo for 2, take_video for
        // 3. A flag of "0" marks the gift unusable for that type: the gray overlay is shown, the
        // check mark is hidden and about_bg4 is used, whatever isIscheck says. Otherwise the
        // overlay is hidden, and isIscheck chooses between the check mark with about_bg3 and no
        // mark with about_bg4.
        when (type) {
            1 -> {
                // The check is a string comparison with "0", so any other value, including null,
                // counts as available.
                if (item.photo_album == "0") {
                    helper.setGone(R.id.tv_gray, true)
                    helper.setGone(R.id.iv_check, false)
                        ?.setBackgroundRes(R.id.ll_item, R.drawable.about_bg4)
                } else {
                    helper.setGone(R.id.tv_gray, false)
                    if (item.isIscheck) {
                        helper.setGone(R.id.iv_check, true)
                            ?.setBackgroundRes(R.id.ll_item, R.drawable.about_bg3)
                    } else {
                        helper.setGone(R.id.iv_check, false)
                            ?.setBackgroundRes(R.id.ll_item, R.drawable.about_bg4)
                    }
                }
            }
            2 -> {
                // Same rules as the album branch, keyed on take_photo.
                if (item.take_photo == "0") {
                    helper.setGone(R.id.tv_gray, true)
                    helper.setGone(R.id.iv_check, false)
                        ?.setBackgroundRes(R.id.ll_item, R.drawable.about_bg4)
                } else {
                    helper.setGone(R.id.tv_gray, false)
                    if (item.isIscheck) {
                        helper.setGone(R.id.iv_check, true)
                            ?.setBackgroundRes(R.id.ll_item, R.drawable.about_bg3)
                    } else {
                        helper.setGone(R.id.iv_check, false)
                            ?.setBackgroundRes(R.id.ll_item, R.drawable.about_bg4)
                    }
                }
            }
            3 -> {
                // Same rules again, keyed on take_video.
                if (item.take_video == "0") {
                    helper.setGone(R.id.tv_gray, true)
                    helper.setGone(R.id.iv_check, false)
                        ?.setBackgroundRes(R.id.ll_item, R.drawable.about_bg4)
                } else {
                    helper.setGone(R.id.tv_gray, false)
                    if (item.isIscheck) {
                        helper.setGone(R.id.iv_check, true)
                            ?.setBackgroundRes(R.id.ll_item, R.drawable.about_bg3)
                    } else {
                        helper.setGone(R.id.iv_check, false)
                            ?.setBackgroundRes(R.id.ll_item, R.drawable.about_bg4)
                    }
                }
            }
        }
    }
}
