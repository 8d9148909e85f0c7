/*
 * Binds First entries into distribution_item2 rows: an avatar chosen by sex and photo path, the
 * nickname, the registration time in the price view, and two optional badges. The vip badge
 * follows is_vip and the zhenren icon follows is_state; each is shown or hidden on every bind, so
 * reused rows don't keep an earlier item's state.
 */
package com.dorromex.yiguo.adapter

import android.view.View
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.yiguo.R
import com.dorromex.yiguo.bean.First
import com.dorromex.yiguo.utils.XImage

import de.hdodenhof.circleimageview.CircleImageView

class DistributionAdapter2(data: java.util.ArrayList<First>) : BaseQuickAdapter<First, BaseViewHolder>(R.layout.distribution_item2, data) {
    override fun convert(helper: BaseViewHolder, item: First) {
        var zhenren=helper.getView<ImageView>(R.id.zhenren)
        var avatar=helper.getView<CircleImageView>(R.id.avatar)
        var vip=helper.getView<ImageView>(R.id.vip)
        if (item.sex.equals("1")){
            // Paths containing a default file name get the local placeholder for this sex, or for
            // the other sex in the else branch; all other paths are passed to XImage.headImageMen.
            if (item.photo_path.contains("woman.png")||item.photo_path.contains("man.png")){
                avatar.setImageResource(R.mipmap.default_man_b2)
            }else{
                XImage.headImageMen(avatar,item.photo_path)
            }
        }else {
            if (item.photo_path.contains("woman.png")||item.photo_path.contains("man.png")){
                avatar.setImageResource(R.mipmap.default_woman_b2)
            }else{
                XImage.headImageMen(avatar,item.photo_path)
            }
        }
        helper.setText(R.id.name,item.nick_name)
        helper.setText(R.id.price,item.reg_time)
        // Only "0" hides the vip badge; any other value, empty included, shows it.
        if (item.is_vip=="0"){
            vip.visibility=View.GONE
        }else{
            vip.visibility=View.VISIBLE
        }
        // Each of "1", "3" and "4" sets its own icon and shows the view; any other state hides it.
        when(item.is_state){
            "1"->{
                zhenren.setImageResource(R.mipmap.home_list_icon_zr)
                zhenren.visibility=View.VISIBLE
            }
            "3"->{
                zhenren.visibility=View.VISIBLE
                zhenren.setImageResource(R.mipmap.home_list_icon_ns1)
            }
            "4"->{
                zhenren.setImageResource(R.mipmap.home_list_icon_ns)
                zhenren.visibility=View.VISIBLE
            }
            else->{
                zhenren.visibility=View.GONE
            }
        }
    }
}
