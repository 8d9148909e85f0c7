/*
 * Binds each GbBean recharge option to a rechrge_item row, marking the selected option with its
 * own background and showing the coin amount, the price and an optional bonus.
 */
package com.dorromex.yiguo.adapter

import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.yiguo.R
import com.dorromex.yiguo.bean.GbBean

class RechargeAdapter(data: ArrayList<GbBean>)  :
    BaseQuickAdapter<GbBean, BaseViewHolder>(R.layout.rechrge_item, data) {
    override fun convert(helper: BaseViewHolder, item: GbBean) {
        val zs=helper.getView<TextView>(R.id.zs)
        val conl=helper.getView<ConstraintLayout>(R.id.conl)
        // A check of 0 draws bg8_vip; any other value draws bg8_vip2.
        if (item.check==0){
            conl.setBackgroundResource(R.drawable.bg8_vip)
        }else{
            conl.setBackgroundResource(R.drawable.bg8_vip2)
        }

        // Only the exact string "0" hides the bonus label, but its text is set below either way;
        // for example, "10" gives "送10果币".
        when(item.diamond_give){
            "0"-> zs.visibility= View.GONE
            else->      zs.visibility= View.VISIBLE
        }
        helper.setText(R.id.mun,item.diamond_num)
        // For example, a money of "6" shows as "¥6".
        helper.setText(R.id.price2,"¥"+item.money)
        helper.setText(R.id.zs,"送"+item.diamond_give+"果币")
    }
}
