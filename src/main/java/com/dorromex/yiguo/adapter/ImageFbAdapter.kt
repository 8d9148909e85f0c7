/*
 * Binds ImageFbBean entries to fb_item cells. Type "1" shows the photo and type "2" shows its
 * video snapshot frame with the video overlay, both with the del icon visible. Any other type
 * becomes a tile showing the com_btn_upload drawable with del and video hidden.
 */
package com.dorromex.yiguo.adapter

import android.view.View
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.yiguo.R
import com.dorromex.yiguo.bean.ImageFbBean
import com.dorromex.yiguo.utils.XImage

class ImageFbAdapter(data: ArrayList<ImageFbBean>) : BaseQuickAdapter<ImageFbBean, BaseViewHolder>(R.layout.fb_item, data) {
    override fun convert(helper: BaseViewHolder, item: ImageFbBean) {
        var image = helper?.getView<ImageView>(R.id.image)
        var del = helper?.getView<ImageView>(R.id.del)
        var video = helper?.getView<ImageView>(R.id.video)
        when {
            item?.type == "1" -> {
                XImage.loadImage(image!!, item.url, 1)
                video?.setVisibility(View.GONE)
                del?.setVisibility(View.VISIBLE)
            }
            item?.type == "2" -> {
                // Videos show a snapshot frame from the OSS video processor
                XImage.loadImage(image!!, item.url+"?x-oss-process=video/snapshot,t_1000,m_fast,ar_auto", 1)
                del?.setVisibility(View.VISIBLE)
                video?.setVisibility(View.VISIBLE)
            }
            else ->{
                del?.setVisibility(View.GONE)
               video?.setVisibility(View.GONE)
                image?.setImageResource(R.mipmap.com_btn_upload)
            }
        }
        // Registers del as a child-click view on every row, so taps on it reach the adapter's
        // item-child click listener along with the row position. On the com_btn_upload tile del is
        // GONE, so it cannot be tapped there.
        helper?.addOnClickListener(R.id.del)
    }
}
