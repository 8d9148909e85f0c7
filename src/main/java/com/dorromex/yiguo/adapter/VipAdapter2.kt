/*
 * Binds membership plan cards: name, price, price note and integral_num text, a recommend badge,
 * and a grey or gold palette depending on the check flag.
 */
package com.dorromex.yiguo.adapter

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.yiguo.R
import com.dorromex.yiguo.bean.Vip

class VipAdapter2(data: ArrayList<Vip>) : BaseQuickAdapter<Vip, BaseViewHolder>(R.layout.vip_item2, data) {

  override fun convert(helper: BaseViewHolder, item: Vip) {
    val tag = helper.getView<ImageView>(R.id.tj)
    val tv_des = helper.getView<TextView>(R.id.tv_des)
    val tv_years = helper.getView<TextView>(R.id.tv_years)
    val back = helper.getView<ConstraintLayout>(R.id.back)
    val line = helper.getView<View>(R.id.line)
    // The badge hides only for is_recommend "0"; any other value, null included, shows it.
    if (item.is_recommend == "0") {
      tag.visibility = View.GONE
    } else {
      tag.visibility = View.VISIBLE
    }
    // check 0 gets the grey background, text and divider. Any non-zero value gets the gold
    // palette. Both branches set every color because recycled cards keep the last ones applied.
    if (item.check == 0) {

      back.setBackgroundResource(R.drawable.bg8_vip)
      tv_des.setTextColor(Color.parseColor("#474747"))
      tv_years.setTextColor(Color.parseColor("#474747"))
      line.setBackgroundColor(Color.parseColor("#DDDDDD"))
    } else {
      tv_des.setTextColor(Color.parseColor("#cca868"))
      tv_years.setTextColor(Color.parseColor("#cca868"))
      line.setBackgroundColor(Color.parseColor("#EBCA94"))
      back.setBackgroundResource(R.drawable.bg8_vip2)

    }

    helper.setText(R.id.tv_name, item.name)
    helper.setText(R.id.tv_money, item.money)
    // tv_des receives money_text here, keeping the color chosen above.
    helper.setText(R.id.tv_des, item.money_text)
    helper.setText(R.id.tv_years, item.integral_num)


  }
}
