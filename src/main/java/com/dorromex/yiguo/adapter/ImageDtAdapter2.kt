/*
 * Same binding as ImageDtAdapter, but rows use the imaagedt_item2 layout; each URL string goes
 * into the row's image view.
 */
package com.dorromex.yiguo.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.yiguo.R
import com.dorromex.yiguo.utils.XImage

class ImageDtAdapter2(data: ArrayList<String>) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.imaagedt_item2, data) {
    override fun convert(helper: BaseViewHolder, item: String) {
        var image = helper?.getView<ImageView>(R.id.image)
        // The !! on image throws if imaagedt_item2 has no R.id.image view.
        XImage.loadImage(image!!,item!!,1)
    }
}
