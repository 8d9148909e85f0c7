/*
 * Renders system message rows with their content and time, choosing the row icon from the
 * adapter-wide type rather than from each item.
 */
package com.dorromex.yiguo.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.yiguo.R
import com.dorromex.yiguo.bean.OfficialmessageBean

class OfficialmessageAdapter : BaseQuickAdapter<OfficialmessageBean, BaseViewHolder>(R.layout.list_item_officia) {
    var type = 0
    /**
     * Affects only rows bound afterwards; the caller refreshes the list to restyle rows already on
     * screen.
     */
    fun setType2(type: Int) {
        this.type = type
    }

    override fun convert(helper: BaseViewHolder, item: OfficialmessageBean) {
        helper.setText(R.id.item_address_tv,item.content)?.setText(R.id.item_address_tv_phone,item.add_time)
        // Types outside 0 to 3 set no icon, so iv_1 keeps whatever image it last showed.
        when (type) {
            3 -> helper.setImageResource(R.id.iv_1,R.mipmap.xtxx_icon_yypj)
            2 -> helper.setImageResource(R.id.iv_1,R.mipmap.xtxx_icon_jmgc)
            1 -> helper.setImageResource(R.id.iv_1,R.mipmap.xtxx_icon_qbtx)
            0 -> {
                helper.setImageResource(R.id.iv_1,R.mipmap.xtxx_icon_yggf)
            }
        }

    }

}
