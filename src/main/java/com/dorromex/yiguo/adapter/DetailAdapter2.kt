/*
 * Does the same binding as the detail_item adapter but inflates detail_item2: each ListBean row
 * gets a signed, coloured amount chosen by change_add, then its type, description and time.
 */
package com.dorromex.yiguo.adapter

import android.graphics.Color
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.yiguo.R
import com.dorromex.yiguo.bean.ListBean

import org.jetbrains.anko.textColor

class DetailAdapter2(data: java.util.ArrayList<ListBean>) : BaseQuickAdapter<ListBean, BaseViewHolder>(R.layout.detail_item2, data) {
    override fun convert(helper: BaseViewHolder, item: ListBean) {
        var price=helper.getView<TextView>(R.id.price)
        // Only change_add equal to "1" prefixes "+"; every other value, empty included, prefixes
        // "-". Setting the colour in both branches keeps a reused row from showing the previous
        // item's colour.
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
