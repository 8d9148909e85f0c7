/*
 * Lists the child entries of a WorkBean, with orange text for the selected child and dark grey
 * otherwise, in the same adr_item layout Workadapter uses.
 */
package com.dorromex.yiguo.adapter

import android.graphics.Color
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.yiguo.R
import com.dorromex.yiguo.bean.WorkBean

class WorkRightadapter : BaseQuickAdapter<WorkBean.ChildBean, BaseViewHolder>(R.layout.adr_item) {
  override fun convert(helper: BaseViewHolder, item: WorkBean.ChildBean) {
    val textView = helper.getView<TextView>(R.id.text)
    // Both branches set the color because a recycled row keeps the last one applied.
    if(item.isSelected){
      textView.setTextColor(Color.parseColor("#FF9736"))
    }else{
      textView.setTextColor(Color.parseColor("#333333"))
    }
    textView.text = item.name


  }
}
