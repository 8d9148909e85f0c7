/*
 * Lists the strings passed in at construction. The first row is coloured with the accent colour
 * and every other row dark grey.
 */
package com.dorromex.yiguo.adapter

import android.graphics.Color
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.yiguo.R

import org.jetbrains.anko.textColor

class Adressadapter2(data: ArrayList<String>) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.adr_item,data) {
    override fun convert(helper: BaseViewHolder, item: String) {
        // The highlight follows whichever string sits at layout position 0, not any particular
        // value.
        val adapterPosition = helper.layoutPosition
        val tv = helper.getView<TextView>(R.id.text)
        tv.text = item
        if (adapterPosition != 0) {
            tv.textColor = Color.parseColor("#333333")
        }else{
            tv.textColor = Color.parseColor("#FF9736")
        }
    }
}
