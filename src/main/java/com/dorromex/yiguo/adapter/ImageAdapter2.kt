/*
 * Binds ImageListBean rows to the same imaage_item layout as ImageAdapter, without the count
 * overlay. It shows the review caption, loads the photo or the video snapshot frame, and sets the
 * br and hot badges. Each step resets its view from the current bean alone, so nothing is carried
 * between rows.
 */
package com.dorromex.yiguo.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.yiguo.R
import com.dorromex.yiguo.bean.ImageListBean
import com.dorromex.yiguo.utils.XImage

class ImageAdapter2(data: ArrayList<ImageListBean>) : BaseQuickAdapter<ImageListBean, BaseViewHolder>(R.layout.imaage_item, data) {
    /**
     * The num view of the shared layout is never set here and the image's alpha is never changed,
     * so both keep what the layout inflates them with.
     */
    override fun convert(helper: BaseViewHolder, item: ImageListBean) {
        var image = helper?.getView<ImageView>(R.id.image)
        var hot = helper?.getView<ImageView>(R.id.hot)
        var br = helper?.getView<ImageView>(R.id.br)
        var video = helper?.getView<ImageView>(R.id.video)
        var dsh = helper?.getView<TextView>(R.id.dsh)
        // is_show "3" and "2" each show their own dsh caption. Any other value hides dsh so a
        // reused row drops an old caption.
        when {
            item?.is_show == "3" -> {
                dsh?.setVisibility(View.VISIBLE)
                dsh?.text = "审核中"

            }
            item?.is_show == "2" -> {
                dsh?.setVisibility(View.VISIBLE)
                dsh?.text = "审核不通过"
            }
            else -> {
                dsh?.setVisibility(View.GONE)
            }
        }
        when {
            // item_type "1" loads img_url unchanged. Any other value loads the processed snapshot
            // frame instead and turns the video overlay on.
            item?.item_type == "1" -> {
                XImage.loadImage(image!!, item?.img_url!!, 1)
                video?.setVisibility(View.GONE)
            }
            else -> {
                // Videos show a snapshot frame from the OSS video processor
                XImage.loadImage(image!!, item?.img_url + "?x-oss-process=video/snapshot,t_1000,m_fast,ar_auto", 1)
                video?.setVisibility(View.VISIBLE)
            }
        }
        if (item?.item_type == "1"){
            video?.setVisibility(View.GONE)
        }else{
            video?.setVisibility(View.VISIBLE)
        }
        when {
            // label maps 1, 2 and 3 to three br drawables and hides br otherwise. The next check
            // does the same for hot with codes 1 and 2.
            item?.label == "1" -> {
                br?.setVisibility(View.VISIBLE)
                br?.setImageResource(R.mipmap.com_photo_brrz)
            }
            item?.label == "2" -> {
                br?.setVisibility(View.VISIBLE)
                br?.setImageResource(R.mipmap.com_photo_nsrz)
            }
            item?.label == "3" -> {
                br?.setVisibility(View.VISIBLE)
                br?.setImageResource(R.mipmap.com_photo_msrz)
            }
            else -> {
                br?.setVisibility(View.GONE)
            }
        }

        when {
            item?.type == "1" -> {
                hot?.setVisibility(View.VISIBLE)
                hot?.setImageResource(R.mipmap.com_photo_yhjf)
            }
            item?.type == "2" -> {
                hot?.setVisibility(View.VISIBLE)
                hot?.setImageResource(R.mipmap.com_photo_hb)
            }
            else -> {
                hot?.setVisibility(View.GONE)
            }
        }
    }
}
