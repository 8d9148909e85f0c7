/*
 * Shows one balance change per row, using each ListBean in the supplied list: a signed, colored
 * amount plus the change type, description and time.
 */
package com.dorromex.yiguo.adapter

import android.graphics.Color
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.yiguo.R
import com.dorromex.yiguo.bean.ListBean

import java.util.ArrayList

import org.jetbrains.anko.textColor

class FruitAdapter(
    data: ArrayList<ListBean>
) : BaseQuickAdapter<ListBean, BaseViewHolder>(R.layout.fruit_item, data) {

    override fun convert(helper: BaseViewHolder, item: ListBean) {
        var tv = helper.getView<TextView>(R.id.tv_fruit) as TextView
        // change_add "1" marks an increase, so number 5 shows as "+5" in #ff9736. Any other value,
        // null included, shows "-5" in #61A0D6. Both branches set the color because rows are
        // reused.
        if(item.change_add=="1"){
            tv.textColor = Color.parseColor("#ff9736")
            helper.setText(R.id.tv_fruit,"+"+item.number)
        }else{
            tv.textColor = Color.parseColor("#61A0D6")
            helper.setText(R.id.tv_fruit,"-"+item.number)
        }
        helper.setText(R.id.tv_name,item.change_type)
        helper.setText(R.id.tv_bz,item.change_desc)
        helper.setText(R.id.time,item.add_time)
    }
}
