/*
 * Binds each sign-up record to one row of the list through BaseQuickAdapter, using the
 * registration_item2 layout. convert turns string codes on the record into the confirm button's
 * label, colour and background, the answer-type line, and the VIP and verification badges, then
 * fills in the name, the time and a dot-joined profile line. Rows are recycled, so each badge is
 * set to shown or hidden on every bind.
 */
package com.dorromex.yiguo.adapter

import android.graphics.Color
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.yiguo.R
import com.dorromex.yiguo.bean.JmBmBean
import com.dorromex.yiguo.utils.XImage

import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.textColor

class RegistrationAdapter2(data: ArrayList<JmBmBean>) : BaseQuickAdapter<JmBmBean, BaseViewHolder>(R.layout.registration_item2, data) {
    override fun convert(helper: BaseViewHolder, item: JmBmBean) {
        val headImage = helper!!.getView(R.id.head_image) as ImageView

        val zhenren = helper!!.getView(R.id.id_rz) as ImageView
        val vip = helper!!.getView(R.id.vip) as ImageView
        val info=helper!!.getView(R.id.info) as TextView
        val qd=helper!!.getView(R.id.qd) as TextView
        // Set to visible first because a recycled row may still be GONE from an earlier record;
        // only status codes other than 0, 1 and 4 hide it again below.
        qd.visibility = VISIBLE
        // Code 0 gets the highlighted bg14b style as the actionable button; codes 1 and 4 share
        // the grey bg14 look and differ only in their label.
        if (item.record_status == "0") {
            qd.textColor = Color.parseColor("#ffffff")
            qd.backgroundResource = R.drawable.bg14b
            qd.text = "确认"
        } else if (item.record_status == "1") {
            qd.textColor = Color.parseColor("#aeaeae")
            qd.backgroundResource = R.drawable.bg14
            qd.text = "已确认"
        }else if(item.record_status == "4"){
            qd.textColor = Color.parseColor("#aeaeae")
            qd.backgroundResource = R.drawable.bg14
            qd.text = "已取消"
        } else {
            qd.visibility = GONE
        }
        // Response codes 1 to 3 choose the answer-type text; with any other value no branch runs
        // and info keeps its current text.
        when(item.response){
            "1"->{
                info.text = "节目应答：相册照片"
            }
            "2"->{
                info.text = "节目应答：现拍照片"
            }
            "3"->{
                info.text = "节目应答：现拍视频"
            }
        }
        if(item.is_vip=="0"){
            vip.visibility= GONE
        }else{
            vip.visibility= VISIBLE
        }
        XImage.headImage(headImage, item.photo_path, 1)
        // Taps on qd, left and head_image go to the adapter's item-child click listener, so the
        // hosting screen decides what each tap does.
        helper.setText(R.id.name, item.nick_name)
                .setText(R.id.time, item.add_time)
                .setText(R.id.dz, item.city_name + "·" + item.birthday + "·"+item.work)
                .addOnClickListener(R.id.qd)
                .addOnClickListener(R.id.left)
                .addOnClickListener(R.id.head_image)
        // is_state 1, 3 and 4 each show the badge with its own icon; every other value, including
        // null, hides it.
        when (item.is_state) {
            "1" -> {
                zhenren.setImageResource(R.mipmap.home_list_icon_zr)
                zhenren!!.visibility = VISIBLE
            }
            "3" -> {
                zhenren!!.visibility = VISIBLE
                zhenren!!.setImageResource(R.mipmap.home_list_icon_ns1)
            }
            "4" -> {
                zhenren.setImageResource(R.mipmap.home_list_icon_ns)
                zhenren!!.visibility = VISIBLE

            }
            else -> {
                zhenren!!.visibility = GONE
            }
        }
    }
}
