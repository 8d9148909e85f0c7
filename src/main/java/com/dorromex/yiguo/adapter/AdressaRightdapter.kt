/*
 * Binds CityBean child entries to a single text cell. The text colour follows the item's
 * isSelected flag: the accent colour when selected, dark grey otherwise.
 */
package com.dorromex.yiguo.adapter

import android.graphics.Color
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.yiguo.R
import com.dorromex.yiguo.bean.CityBean

class AdressaRightdapter : BaseQuickAdapter<CityBean.ChildBean, BaseViewHolder>(R.layout.adr_item) {
    override fun convert(helper: BaseViewHolder, item: CityBean.ChildBean) {
        val tv = helper.getView<TextView>(R.id.text)
        // Both branches set a colour, so a recycled cell never keeps the previous row's highlight.
        if (item.isSelected) {
            tv.setTextColor(Color.parseColor("#FF9736"))
        }else{
            tv.setTextColor(Color.parseColor("#333333"))
        }
        tv.text = item.name
    }
}
