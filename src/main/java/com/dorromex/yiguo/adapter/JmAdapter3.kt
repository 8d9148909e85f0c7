/*
 * Does the same binding as Jm2Adapter but inflates jm3_item. Each JmBean's img_url goes into
 * img_head, and the chcek icon and v_line are shown or hidden together.
 */
package com.dorromex.yiguo.adapter

import android.view.View
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.yiguo.R
import com.dorromex.yiguo.bean.JmBean
import com.dorromex.yiguo.utils.XImage

class JmAdapter3(data: java.util.ArrayList<JmBean>) : BaseQuickAdapter<JmBean, BaseViewHolder>(R.layout.jm3_item, data) {
    override fun convert(helper: BaseViewHolder, item: JmBean) {

        val jm1Image = helper.getView<ImageView>(R.id.img_head)

        val chceckImage = helper.getView<ImageView>(R.id.chcek)
        var vLine = helper.getView<View>(R.id.v_line)
        XImage.loadImage(jm1Image,item.img_url,1)

        // Both views are set on every bind, so recycled cells follow chceck exactly: 0 hides them
        // and any other value shows them.
        if (item.chceck == 0){
            chceckImage.visibility = View.GONE
            vLine.visibility = View.GONE
        }else{
            chceckImage.visibility = View.VISIBLE
            vLine.visibility = View.VISIBLE
        }

    }

}
