/*
 * Binds each JmBmBean sign-up entry to a registration_item row, deriving badges, the confirm
 * button and labels from string-coded fields. response drives both the media overlays and the info
 * label. record_status drives the qd button, is_item drives the hot icon and the yfh label, and
 * is_state drives the verification badge. The item media is always loaded blurred. Four child ids
 * are registered for clicks on every row, whatever the status.
 */
package com.dorromex.yiguo.adapter

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.yiguo.R
import com.dorromex.yiguo.bean.JmBmBean
import com.dorromex.yiguo.utils.XImage

class RegistrationAdapter(data: ArrayList<JmBmBean>)  :
    BaseQuickAdapter<JmBmBean, BaseViewHolder>(R.layout.registration_item, data) {
    override fun convert(helper: BaseViewHolder, item: JmBmBean) {
        val iamge= helper.getView<ImageView>(R.id.iamge)
        val photo_path= helper.getView<ImageView>(R.id.photo_path)
        val id_rz=helper.getView<ImageView>(R.id.id_rz)
        val vip_2=helper.getView<ImageView>(R.id.vip_2)
        val hot=helper.getView<ImageView>(R.id.hot)
        val xp=helper.getView<ImageView>(R.id.xp)
        val info=helper.getView<TextView>(R.id.info)
        val yfh=helper.getView<TextView>(R.id.yfh)
        val iv_play=helper.getView<ImageView>(R.id.iv_play)
        // A response of "1" hides both overlays, "2" shows only xp, and "3" shows both xp and the
        // play icon.
        when(item.response){
            "1" ->{ xp.visibility= View.GONE
                iv_play.visibility= View.GONE}
            "2" ->{ xp.visibility= View.VISIBLE
                iv_play.visibility= View.GONE}
            "3" ->{ xp.visibility= View.VISIBLE
                iv_play.visibility= View.VISIBLE}
        }
        val qd=helper.getView<TextView>(R.id.qd)
        // qd is made visible first, so a holder hidden by the else branch on an earlier bind shows
        // the button again for statuses "0", "1" and "4".
        qd.visibility=View.VISIBLE
                // Status "0" is the actionable state, with white text on bg14b; "1" and "4" share
                // grey #aeaeae text on bg14 and differ only in their label.
                when(item.record_status){
                    "0"->{qd.setTextColor(Color.parseColor("#ffffff"))
                        qd.setBackgroundResource(R.drawable.bg14b)
                        qd.text="确认"
                    }
                    "1"->{qd.setTextColor(Color.parseColor("#aeaeae"))
                        qd.setBackgroundResource(R.drawable.bg14)
                        qd.text="已确认"
                    }
                    "4"->{qd.setTextColor(Color.parseColor("#aeaeae"))
                        qd.setBackgroundResource(R.drawable.bg14)
                        qd.text="已取消"
                    }
                    else-> qd.visibility=View.GONE
                }

            // hot is always shown and only its icon changes: an is_item of "0" picks yhjf and
            // hides yfh, and any other value picks yfh and shows it.
            hot.visibility= View.VISIBLE
            when(item.is_item){
                "0"->{
                    hot.setImageResource(R.mipmap.com_photo_yhjf)
                    yfh.visibility= View.GONE
                }
                else->{
                    yfh.visibility= View.VISIBLE
                    hot.setImageResource(R.mipmap.com_photo_yfh)}
            }

        when(item.response){
            "1" -> info.text="节目应答：相册照片"
            "2" -> info.text="节目应答：现拍照片"
            "3" -> info.text="节目应答：现拍视频"
        }
        XImage.loadImageBlur(iamge, item.item)
                when(item.is_vip){
                    "0"->vip_2.visibility=View.GONE
                    else->vip_2.visibility= View.VISIBLE
                }
            XImage.headImage(photo_path, item.photo_path, 1)

        helper.setText(R.id.name_3,item.nick_name)
            helper.setText(R.id.time,item.add_time)
            // For example, a city_name of "A", birthday of "B" and work of "C" give "A·B·C";
            // setText returns the helper, which is why the click registrations can chain off it.
            helper.setText(R.id.dz,item.city_name+"·"+item.birthday+"·"+item.work)
                .addOnClickListener(R.id.qd)
            .addOnClickListener(R.id.left)
            .addOnClickListener(R.id.iamge)
            .addOnClickListener(R.id.photo_path)
            // This is the same badge mapping as in the program list: "1" shows zr, "3" shows ns1,
            // "4" shows ns, and any other value hides the badge.
            when(item.is_state){
                "1"->{
                    id_rz.setImageResource(R.mipmap.home_list_icon_zr)
                    id_rz.visibility= View.VISIBLE
                }
                "3"->{
                    id_rz.visibility= View.VISIBLE
                    id_rz.setImageResource(R.mipmap.home_list_icon_ns1)
                }
                "4"->{
                    id_rz.setImageResource(R.mipmap.home_list_icon_ns)
                    id_rz.visibility= View.VISIBLE
                }
                else-> {id_rz.visibility= View.GONE}
            }
    }
}
