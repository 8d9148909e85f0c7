/*
 * Binds each BlackBean to a black_item row, showing the avatar, the name, a city·birthday·work
 * line and badges chosen from string codes. Taps on jc_qd are the only interaction, and the
 * adapter's child click listener receives them.
 */
package com.dorromex.yiguo.adapter

import android.view.View
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.yiguo.R
import com.dorromex.yiguo.bean.BlackBean
import com.dorromex.yiguo.utils.XImage

class BlackAdapter(data: ArrayList<BlackBean>) : BaseQuickAdapter<BlackBean, BaseViewHolder>(R.layout.black_item, data) {

    override fun convert(helper: BaseViewHolder, item: BlackBean) {
        val iv_head=helper.getView<ImageView>(R.id.head)
        val vip=helper.getView<ImageView>(R.id.vip)
        val zr=helper.getView<ImageView>(R.id.zr)
        // Only the exact string "0" hides the VIP badge. Any other value, null included, shows it.
        if(item.is_vip=="0"){
            vip.visibility=View.GONE
        }else{
            vip.visibility=View.VISIBLE
        }
        // States 1, 3 and 4 show distinct icons. Every other value hides the view, so a recycled
        // row does not keep an old icon.
        when(item.is_state){
            "1"->{
                zr.visibility=View.VISIBLE
                zr.setImageResource(R.mipmap.home_list_icon_zr)
            }
            "3"->{
                zr.visibility=View.VISIBLE
                zr.setImageResource(R.mipmap.home_list_icon_ns1)
            }
            "4"->{
                zr.visibility=View.VISIBLE
                zr.setImageResource(R.mipmap.home_list_icon_ns)
            }
            else->{
                zr.visibility=View.GONE
            }

        }
        XImage.headImage(iv_head, item.photo_path,1)
        helper.setText(R.id.name,item.nick_name)
                .setText(R.id.qx,item.city_name+"·"+item.birthday+"·"+item.work)
                .addOnClickListener(R.id.jc_qd)
    }
}
