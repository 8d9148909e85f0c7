/*
 * Binds each ImageListBean to an imaage_item grid cell. convert runs for every bound row and loads
 * either the photo or a video's snapshot frame into the image view. It then sets four overlays
 * from the bean's string codes: the dsh review caption, a "+num" count that dims the image, the br
 * badge and the hot badge.
 */
package com.dorromex.yiguo.adapter

import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.yiguo.R
import com.dorromex.yiguo.bean.ImageListBean
import com.dorromex.yiguo.utils.XImage

class ImageAdapter(data: ArrayList<ImageListBean>) : BaseQuickAdapter<ImageListBean, BaseViewHolder>(R.layout.imaage_item, data) {

    /**
     * Each check below sets its view in both the shown and the hidden case. Without the hiding
     * branch, a recycled row would keep the caption, count or badge of the item it showed before.
     */
    override fun convert(helper: BaseViewHolder, item: ImageListBean) {
        var image = helper?.getView<ImageView>(R.id.image)
        var hot = helper?.getView<ImageView>(R.id.hot)
        var br = helper?.getView<ImageView>(R.id.br)
        var video = helper?.getView<ImageView>(R.id.video)
        var dsh = helper?.getView<TextView>(R.id.dsh)
        when {
            // Only is_show "3" and "2" show dsh, each with its own caption. Any other value, null
            // included, hides it.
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
        var num = helper?.getView<TextView>(R.id.num)
        // A nonzero num such as 4 shows "+4" and fades the image to 0.4 alpha under it. Zero hides
        // the count and must put alpha back to 1 on a reused view.
        if (item?.num != 0) {
            num?.visibility = View.VISIBLE
            num?.text = "+" + item?.num
            image?.alpha = 0.4f
        } else {
            num?.visibility = View.GONE
            image?.alpha = 1f
        }
        when {
            // Only item_type "1" is loaded as a still image. Every other value is treated as a
            // video and also shows the video overlay.
            item?.item_type == "1" -> {
                XImage.loadImage(image!!, item?.img_url!!, 1)
                video?.setVisibility(View.GONE)
            }
            else -> {
                // Videos show a snapshot frame from the OSS video processor
                XImage.loadImage(image!!, item?.img_url + "?x-oss-process=video/snapshot,t_1000,m_fast,ar_auto", 1)
                Log.e("ImageAdapter", item?.img_url + "?x-oss-process=video/snapshot,t_1000,m_fast,ar_auto")
                video?.setVisibility(View.VISIBLE)
            }
        }
        when {
            // label codes 1, 2 and 3 each pick one br drawable, and anything else hides br.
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
            // type picks the hot drawable the same way, with codes 1 and 2.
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
