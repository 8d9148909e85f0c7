/*
 * Binds ImageListBean rows to the imaage_item4 layout, which only shows media: the photo for
 * item_type "1", otherwise the video snapshot frame plus the video overlay.
 */
package com.dorromex.yiguo.adapter

import android.util.Log
import android.view.View
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.yiguo.R
import com.dorromex.yiguo.bean.ImageListBean
import com.dorromex.yiguo.utils.XImage

class ImageAdapterBlack(data: ArrayList<ImageListBean>) : BaseQuickAdapter<ImageListBean, BaseViewHolder>(R.layout.imaage_item4, data) {
    override fun convert(helper: BaseViewHolder, item: ImageListBean) {
        var image = helper?.getView<ImageView>(R.id.image)
        var video = helper?.getView<ImageView>(R.id.video)
        when {
            // No status, count or badge fields are read here, so only the image and video views
            // change per row.
            item?.item_type == "1" -> {
                XImage.loadImage(image!!, item?.img_url!!, 1)
                video?.setVisibility(View.GONE)
            }
            else -> {
                // Videos show a snapshot frame from the OSS video processor
                XImage.loadImage(image!!, item?.img_url + "?x-oss-process=video/snapshot,t_1000,m_fast,ar_auto", 1)
                // The built snapshot URL is logged at error level, under the ImageAdapter tag, for
                // every video row bound.
                Log.e("ImageAdapter", item?.img_url + "?x-oss-process=video/snapshot,t_1000,m_fast,ar_auto")
                video?.setVisibility(View.VISIBLE)
            }
        }
    }
}
