/*
 * Shows the membership perk list passed in at construction, each with a background image given as
 * a resource id, a title and a description.
 */
package com.dorromex.yiguo.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.yiguo.R
import com.dorromex.yiguo.bean.VipBean

class VipAdapter(data: ArrayList<VipBean>) : BaseQuickAdapter<VipBean, BaseViewHolder>(R.layout.vip_item,data) {



  override fun convert(helper: BaseViewHolder, item: VipBean) {

    val iv= helper.getView<ImageView>(R.id.iv_bg)
    iv.setImageResource(item.image)
    helper.setText(R.id.tv_name,item.info)
    helper.setText(R.id.tv_des,item.desc)


  }
}
