/*
 * Lists top-level WorkBean entries. The selected one is drawn as white text on an orange block and
 * the rest as dark text on white.
 */
package com.dorromex.yiguo.adapter

import android.graphics.Color
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.yiguo.R
import com.dorromex.yiguo.bean.WorkBean

class Workadapter : BaseQuickAdapter<WorkBean, BaseViewHolder>(R.layout.adr_item) {
  override fun convert(helper: BaseViewHolder, item: WorkBean) {
    val textView = helper.getView<TextView>(R.id.text)
    val selected = item.selected
    // Text color and background are both reset in each branch, since a recycled row would
    // otherwise keep a previous item's highlight.
    if(selected){
      textView.setTextColor(Color.parseColor("#ffffff"))
      textView.setBackgroundColor(Color.parseColor("#FF9736"))
    }else{
      textView.setTextColor(Color.parseColor("#333333"))
      textView.setBackgroundColor(Color.parseColor("#ffffff"))


    }
    textView.text = item.name


  }
}
