/*
 * Renders one ranking row per Ranking entry: an avatar chosen from the sex field and photo path,
 * the nickname, two invitation totals, and a rank badge taken from the row's layout position. The
 * rank shown therefore follows list order alone, not any field of the item.
 */
package com.dorromex.yiguo.adapter

import android.graphics.Color
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.yiguo.R
import com.dorromex.yiguo.bean.Ranking
import com.dorromex.yiguo.utils.XImage

import de.hdodenhof.circleimageview.CircleImageView

import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.backgroundResource

class DistributionAdapter(data: java.util.ArrayList<Ranking>) : BaseQuickAdapter<Ranking, BaseViewHolder>(R.layout.distribution_item, data) {
    override fun convert(helper: BaseViewHolder, item: Ranking) {
        val num=helper.getView<TextView>(R.id.num)
        var avatar=helper.getView<CircleImageView>(R.id.avatar)
        if (item.sex.equals("1")){
            // A photo path naming either bundled default file gets the local placeholder for that
            // sex; any other path is passed to XImage.headImageMen.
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
        helper.setText(R.id.person,item.invitation_zong_num)
        helper.setText(R.id.price,item.invitation_zong_money)
        // the first three ranks show a medal instead of a number
        when(helper.layoutPosition){
            0->{
                num.text=""
               num.backgroundResource=R.mipmap.jin
            }
            1->{
                num.text=""
                num.backgroundResource=R.mipmap.yin
            }
            2->{
                num.text=""
                num.backgroundResource=R.mipmap.tong
            }
            else->{
                // layoutPosition is zero-based, so position 3 shows "4". The white background
                // replaces a medal left on a recycled view, just as the medal cases clear a stale
                // number.
                num.text=(helper.layoutPosition+1).toString()
                num.backgroundColor=Color.parseColor("#ffffff")
            }
        }
    }
}
