/*
 * Binds HomeChildBean.DynamicListBean items to imaage_item2 cells; no data is passed in, so the
 * list starts empty until set later.
 */
package com.dorromex.yiguo.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.yiguo.R
import com.dorromex.yiguo.bean.HomeChildBean
import com.dorromex.yiguo.utils.XImage

class ImageHomeAdapter : BaseQuickAdapter<HomeChildBean.DynamicListBean, BaseViewHolder>(R.layout.imaage_item2) {
    override fun convert(helper: BaseViewHolder, item: HomeChildBean.DynamicListBean) {
        // setGone(id, false) hides the view. Type "1" loads img_url with the video overlay hidden,
        // and any other type loads img_url_thumb and shows it.
        if (item?.getType() == "1") {
            XImage.loadImage(helper?.getView<ImageView>(R.id.image)!!, item.getImg_url()!!)
            helper?.setGone(R.id.video, false)
        } else {
            helper?.setGone(R.id.video, true)
            XImage.loadImage(helper?.getView<ImageView>(R.id.image)!!, item?.getImg_url_thumb()!!)
        }
    }
}
