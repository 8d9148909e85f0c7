/*
 * Renders each city item as a list row showing its name, highlighted when the item's isSelected
 * flag is set; the selection lives in the items, not in the adapter.
 */
package com.dorromex.yiguo.adapter

import android.graphics.Color

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.yiguo.R
import com.dorromex.yiguo.bean.CityBean

class LeftAdapter : BaseQuickAdapter<CityBean, BaseViewHolder>(R.layout.list_item_address_left) {

    override fun convert(helper: BaseViewHolder, item: CityBean) {
        helper.setText(R.id.item_address_tv, item.name)

        // Both branches set the text color and the background, so a recycled row never keeps the
        // other state's colors.
        if (item.isSelected) {
            helper.setTextColor(R.id.item_address_tv, Color.parseColor("#FF9736"))
                    ?.setBackgroundColor(R.id.item_address_tv, Color.parseColor("#F5F5F7"))
        } else {
            helper.setTextColor(R.id.item_address_tv, Color.parseColor("#333333"))
                    ?.setBackgroundColor(R.id.item_address_tv, Color.parseColor("#ffffff"))
        }
    }

}
