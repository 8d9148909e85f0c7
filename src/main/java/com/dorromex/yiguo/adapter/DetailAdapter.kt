/*
 * Binds each ListBean into a detail_item row: the amount gets a sign and colour chosen by
 * change_add, and the type, description and time fill their own text views.
 */
package com.dorromex.yiguo.adapter

import android.graphics.Color
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.yiguo.R
import com.dorromex.yiguo.bean.ListBean

import org.jetbrains.anko.textColor

class DetailAdapter(data: java.util.ArrayList<ListBean>) : BaseQuickAdapter<ListBean, BaseViewHolder>(R.layout.detail_item, data) {
    override fun convert(helper: BaseViewHolder, item: ListBean) {
        var price=helper.getView<TextView>(R.id.price)
        // Only the exact string "1" gives "+"; anything else gives "-", so a number of "5" shows
        // "-5". Both branches set the colour, so a recycled row never keeps the previous item's
        // colour.
        if (item.change_add=="1"){
            price.textColor=Color.parseColor("#ff9736")
            helper.setText(R.id.price,"+"+item.number)
        }
        else{
            price.textColor=Color.parseColor("#61A0D6")
            helper.setText(R.id.price,"-"+item.number)
        }
        helper.setText(R.id.title,item.change_type)
        helper.setText(R.id.address,item.change_desc)
        helper.setText(R.id.time,item.add_time)
    }
}
