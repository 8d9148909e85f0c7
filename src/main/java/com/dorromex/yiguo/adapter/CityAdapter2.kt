/*
 * Puts each Child's name into the city view of a city_item2 row and styles it by check. A value of
 * 1 gives orange text on white, and any other value gives dark grey text on light grey.
 */
package com.dorromex.yiguo.adapter

import android.graphics.Color
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.yiguo.R
import com.dorromex.yiguo.bean.Child

import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.textColor

class CityAdapter2(data: ArrayList<Child>) : BaseQuickAdapter<Child, BaseViewHolder>(R.layout.city_item2, data) {
    override fun convert(helper: BaseViewHolder, item: Child) {
        var text=helper.getView<TextView>(R.id.city)
        text.text=item.name
        // Both branches set both colors, so a recycled row never keeps the previous item's
        // highlight.
        if(item.check==1){
            text.textColor =Color.parseColor("#ff9736")
            text.backgroundColor=Color.parseColor("#ffffff")
        }else{
            text.textColor =Color.parseColor("#333333")
            text.backgroundColor=Color.parseColor("#F5F5F7")

        }
    }
}
