/*
 * Fills an income row from IncomeBean with a head image, the name, the amount prefixed with "+",
 * the change_type text, a VIP badge and a state icon. Both badge views get their visibility set on
 * every bind, so recycled rows do not keep an earlier item's badges.
 */
package com.dorromex.yiguo.adapter

import android.view.View
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.yiguo.R
import com.dorromex.yiguo.bean.IncomeBean
import com.dorromex.yiguo.utils.XImage

class IncomeAdapter(data: java.util.ArrayList<IncomeBean>) : BaseQuickAdapter<IncomeBean, BaseViewHolder>(R.layout.income_item, data) {
    override fun convert(helper: BaseViewHolder, item: IncomeBean) {
        val zrImage = helper.getView<ImageView>(R.id.zhenren)

        val img_head = helper.getView<ImageView>(R.id.img_head)
        val iv_vip = helper.getView<ImageView>(R.id.iv_vip)
        XImage.headImage(img_head,item.photo_path,1)
        helper.setText(R.id.tv_name,item.nick_name)
        // money is concatenated as given, so "10" becomes "+10".
        helper.setText(R.id.tv_num,"+"+item.money)
        helper.setText(R.id.tv_time,item.change_type)
        // Only is_vip "0" hides the badge. Any other value, including null, shows it.
        if (item.is_vip=="0"){
            iv_vip.visibility = View.GONE
        }else{
            iv_vip.visibility = View.VISIBLE
        }
        // is_state "1", "3" and "4" each show a different icon, and every other value hides
        // zrImage.
        when(item.is_state){
            "1"->{
                zrImage.setImageResource(R.mipmap.home_list_icon_zr)
                zrImage.visibility = View.VISIBLE
            }
            "3"->{

                zrImage.visibility = View.VISIBLE
                zrImage.setImageResource(R.mipmap.home_list_icon_ns1)
            }
            "4"->{
                zrImage.setImageResource(R.mipmap.home_list_icon_ns)
                zrImage.visibility = View.VISIBLE
            }
            else->{
                zrImage.visibility = View.GONE
            }
        }
    }

}
