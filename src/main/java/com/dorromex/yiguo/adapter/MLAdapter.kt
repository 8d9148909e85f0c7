/*
 * Shows each option's ser text in a price_item row as a toggle chip: the selected item gets the
 * filled background with light text, the others get the plain background with dark text, and both
 * states are reset on every bind.
 */
package com.dorromex.yiguo.adapter

import android.graphics.Color
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.yiguo.R
import com.dorromex.yiguo.bean.MLOrShourBean

class MLAdapter : BaseQuickAdapter<MLOrShourBean, BaseViewHolder>(R.layout.price_item) {
    override fun convert(helper: BaseViewHolder, item: MLOrShourBean) {
        var t = helper.getView<TextView>(R.id.text)
        t.text=item.ser
        if (item.isSelect) {
            t.setBackgroundResource(R.drawable.about_bg)
            t.setTextColor(Color.parseColor("#ffffff"))
        }else{
            t.setTextColor(Color.parseColor("#333333"))
            t.setBackgroundResource(R.drawable.about_bg2)
        }
    }
}
