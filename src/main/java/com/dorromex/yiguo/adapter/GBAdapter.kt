/*
 * Renders each AlbumPrice as a text chip whose text color and background show whether is_select
 * marks it as chosen.
 */
package com.dorromex.yiguo.adapter

import android.graphics.Color
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.yiguo.R
import com.dorromex.yiguo.bean.AlbumPrice

import java.util.ArrayList

import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.textColor

class GBAdapter(
    data: ArrayList<AlbumPrice>
) : BaseQuickAdapter<AlbumPrice, BaseViewHolder>(R.layout.gb_item, data) {

    override fun convert(helper: BaseViewHolder, item: AlbumPrice) {
        var tv = helper.getView<TextView>(R.id.text) as TextView
        tv.text=item.name
        // Anything but the string "1", null included, draws the unselected style. Both branches
        // set color and background, so a recycled view never keeps the other state.
        if(item.is_select!="1"){
            tv.textColor = Color.parseColor("#000000")
            tv.backgroundResource = R.mipmap.checkbox_bg_n
        }else{
            tv.textColor = Color.parseColor("#ffffff")
            tv.backgroundResource= R.mipmap.checkbox_bg_x
        }
    }
}
