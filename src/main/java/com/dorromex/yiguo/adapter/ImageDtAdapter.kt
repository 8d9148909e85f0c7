/*
 * Shows a list of image URL strings in imaagedt_item, loading each string into its row's image
 * view.
 */
package com.dorromex.yiguo.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.yiguo.R
import com.dorromex.yiguo.utils.XImage

class ImageDtAdapter(data: ArrayList<String>) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.imaagedt_item, data) {
    override fun convert(helper: BaseViewHolder, item: String) {
        var image = helper?.getView<ImageView>(R.id.image)
        // image!! throws if the layout has no R.id.image view.
        XImage.loadImage(image!!,item!!,1)
    }
}
