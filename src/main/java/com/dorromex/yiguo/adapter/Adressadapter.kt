/*
 * Binds top-level CityBean entries to a text cell and inverts the colours for selected entries:
 * white text on the accent background, or dark text on white. The host must update isSelected and
 * then rebind for the change to show.
 */
package com.dorromex.yiguo.adapter

import android.graphics.Color
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.yiguo.R
import com.dorromex.yiguo.bean.CityBean

class Adressadapter : BaseQuickAdapter<CityBean, BaseViewHolder>(R.layout.adr_item) {
    override fun convert(helper: BaseViewHolder, item: CityBean) {
        val tv = helper.getView<TextView>(R.id.text)
        // Text and background are reset in both branches because cells are reused.
        if (item.isSelected) {
            tv.setTextColor(Color.parseColor("#ffffff"))
            tv.setBackgroundColor(Color.parseColor("#FF9736"))
        }else{
            tv.setTextColor(Color.parseColor("#333333"))
            tv.setBackgroundColor(Color.parseColor("#ffffff"))

        }
        tv.text = item.name
    }
}
