/*
 * Lists outgoing balance changes from the data list passed in, showing the amount, description and
 * time on each row.
 */
package com.dorromex.yiguo.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.yiguo.R
import com.dorromex.yiguo.bean.OutBean

import java.util.ArrayList

class OutAdapter(data: ArrayList<OutBean>) : BaseQuickAdapter<OutBean, BaseViewHolder>(R.layout.out_item, data) {
    override fun convert(helper: BaseViewHolder, item: OutBean) {
         // Prefixes a minus sign, so money 25 displays as -25.
         helper.setText(R.id.sz,"-"+item.money)
         helper.setText(R.id.contents,item.change_desc)
        helper.setText(R.id.time,item.add_time)
    }

}
