/*
 * Binds each program the user has published to one row of the release_item layout through
 * BaseQuickAdapter. convert reads string codes on the item and derives several things from them:
 * the cancel/delete action, the status label or sign-up button, the sex icon, and which media card
 * appears. The media card is either an image card or a video card whose thumbnail is a server-side
 * snapshot. The VIP and verification badges, the avatar, the description and the sign-up count
 * follow. Every visibility is assigned on each bind because rows are recycled. Taps on the
 * registered child views are reported to the hosting screen through the adapter's item-child click
 * listener.
 */
package com.dorromex.yiguo.adapter

import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.yiguo.R
import com.dorromex.yiguo.bean.JMListBean
import com.dorromex.yiguo.utils.DrawableUtils
import com.dorromex.yiguo.utils.XImage

class ReleaseAdapter(data: ArrayList<JMListBean>) : BaseQuickAdapter<JMListBean, BaseViewHolder>(R.layout.release_item, data) {
    override fun convert(helper: BaseViewHolder, item: JMListBean) {
        val lw=helper!!.getView(R.id.lw) as TextView
        val liwu=helper!!.getView(R.id.liwu) as TextView
        val rs2 = helper!!.getView(R.id.rs2) as TextView
        val rs = helper!!.getView(R.id.ks_bm) as TextView
        val wz_sq=helper!!.getView(R.id.wz_sq) as TextView
        val sj=helper!!.getView(R.id.sj) as TextView
        // is_del is an Int, and 0 hides the action. Any other value shows it, labelled cancel
        // while show_status is "0" and delete for every other show_status.
        if(item.is_del==0){
            wz_sq.visibility=GONE
        }else{
            if(item.show_status.equals("0")){
                wz_sq.text="取消"
            }else{
                wz_sq.text="删除"
            }
            wz_sq.visibility=VISIBLE
        }

        // For each handled combination, exactly one of rs2 (a text status) and rs (the ks_bm
        // sign-up button) is visible. For example, show_status "0" with audit_status "1" shows the
        // button and hides the label, while audit_status "3" shows the under-review text.
        // Combinations not listed leave both views as they were.
        if (item.show_status == "1") {
            rs2.visibility = View.VISIBLE
            rs2.text = "已结束"
            rs.visibility = View.GONE
        } else if (item.show_status == "0") {
            if (item.audit_status == "3") {
                rs2.visibility = View.VISIBLE
                rs.visibility = View.GONE
                rs2.text = "审核中"
            } else if (item.audit_status == "2") {
                rs2.visibility = View.VISIBLE
                rs.visibility = View.GONE
                rs2.text = "审核不通过"
            } else if (item.audit_status == "1") {
                rs2.visibility = View.GONE
                rs.visibility = View.VISIBLE
            }
        } else if (item.show_status == "2") {
            rs2.visibility = View.VISIBLE
            rs2.text = "已取消"
            rs.visibility = View.GONE
        }
        val yd=helper!!.getView(R.id.yd) as TextView
        val fb=helper!!.getView(R.id.fb) as TextView
        // fb gets a sex icon here and its text from add_time further down. Sex "1" picks the boy
        // icon, and every other value, null included, picks the girl icon.
        when(item.sex){
            "1"->{
                DrawableUtils.setTextImage(mContext, R.mipmap.com_jm_icon_boy,fb,0)
            }
            else->{
                DrawableUtils.setTextImage(mContext, R.mipmap.com_jm_icon_girl,fb,0)
            }
        }



        val card2Image=helper.getView(R.id.card2Image) as ImageView
        val xpai=helper!!.getView(R.id.xpai) as ImageView
        val xianpai=helper!!.getView(R.id.xianpai) as ImageView
        val card =helper!!.getView(R.id.card) as CardView
        val card2 =helper!!.getView(R.id.card2) as CardView
        val cardVideo=helper!!.getView(R.id.cardVideo) as ImageView
        // Type "1" shows the gift and answer-type rows. The card then depends on item_type: "2"
        // means a video in the card view, and anything else means an image in card2. Other types
        // hide the gift rows and choose the card from response instead.
        when(item.type){
            "1"->{
                xpai.visibility=GONE
                lw.visibility=VISIBLE
                liwu.visibility=VISIBLE
                yd.visibility=VISIBLE
                helper!!.setText(R.id.liwu, item.gift_name+"("+item.gift_money+"果币)")
                when(item.response){
                    "1"->{
                        yd.text="节目应答：相册照片"
                    }
                    "2"->{
                        yd.text="节目应答：现拍照片"
                    }
                    "3"->{
                        yd.text="节目应答：现拍视频"
                    }
                }
                // For video items, item is the video URL, so a query string is appended for the
                // thumbnail rather than loading the URL itself.
                if(item.item_type=="2"){
                    card2.visibility=GONE
                    card.visibility=VISIBLE
                    xianpai.visibility=GONE
                    // video items show a snapshot frame as thumbnail
                    XImage.loadImage(cardVideo,item.item+"?x-oss-process=video/snapshot,t_1000,m_fast,ar_auto",1)
                }else{
                    card2.visibility=VISIBLE
                    card.visibility=GONE
                    xianpai.visibility=GONE
                    XImage.loadImage(card2Image,item.item,1)
                }
            }
            else->{
                lw.visibility=GONE
                liwu.visibility=GONE
                yd.visibility=GONE
                // Response "1" shows a plain image, "2" an image with the xpai marker, and "3" the
                // video card with the xianpai marker. Any other value changes none of these views.
                when(item.response){
                    "1"->{
                        card2.visibility=VISIBLE
                        card.visibility=GONE
                        xpai.visibility=GONE
                        xianpai.visibility=GONE
                        XImage.loadImage(card2Image,item.item,1)
                    }
                    "2"->{
                        card2.visibility=VISIBLE
                        card.visibility=GONE
                        xpai.visibility=VISIBLE
                        xianpai.visibility=GONE
                        XImage.loadImage(card2Image,item.item,1)
                    }
                    "3"->{
                        card2.visibility=GONE
                        card.visibility=VISIBLE
                        xpai.visibility=GONE
                        xianpai.visibility=VISIBLE
                        XImage.loadImage(cardVideo,item.item+"?x-oss-process=video/snapshot,t_1000,m_fast,ar_auto",1)
                    }
                }
            }
        }


        val kkd = helper.getView(R.id.kkd) as ImageView
        val zhenren = helper!!.getView(R.id.id_3) as ImageView
        val vip = helper!!.getView(R.id.vip_2) as ImageView
        val headImage = helper!!.getView(R.id.head_image) as ImageView
        if(item.is_vip=="0"){
            vip.visibility= GONE
        }else{
            vip.visibility= VISIBLE
        }
        XImage.loadImage(kkd,item.show_type_img,1)
        XImage.headImage(headImage,item.photo_path,1)
        // A null, empty or whitespace-only description hides sj entirely rather than showing a
        // blank line.
        if(item.describe.isNullOrBlank()){
            sj.visibility=GONE
        }else{
            sj.visibility=VISIBLE
            helper!!.setText(R.id.sj, item.describe)
        }
        // A count of "0" gives the sign-up button the bg17jss background, and any other count
        // gives it bg17m. In both cases the label reads like 查看报名(3) for a count of 3.
        if(item.apply_num=="0"){
            helper!!.setBackgroundRes(R.id.ks_bm,R.drawable.bg17jss)
            helper.setText(R.id.ks_bm, "查看报名(" + item.apply_num + ")")
                    .addOnClickListener(R.id.wz_sq)
                    .addOnClickListener(R.id.card2Image)
                    .addOnClickListener(R.id.card)
                    .addOnClickListener(R.id.head_image)
                    .addOnClickListener(R.id.zc)
        }else{
            helper!!.setBackgroundRes(R.id.ks_bm,R.drawable.bg17m)
            helper.setText(R.id.ks_bm, "查看报名(" + item.apply_num + ")")
                    .addOnClickListener(R.id.ks_bm)
                    .addOnClickListener(R.id.wz_sq)
                    .addOnClickListener(R.id.card2Image)
                    .addOnClickListener(R.id.card)
                    .addOnClickListener(R.id.head_image)
                    .addOnClickListener(R.id.zc)
        }
        // This chain sets the ks_bm label again and registers the full set of clickable ids,
        // adding parent. As a result, every row ends with the same clickable views whatever
        // apply_num was.
        helper.setText(R.id.dz, item.city)
                .setText(R.id.fb, item.add_time)
                .setText(R.id.time, item.show_time)
                .setText(R.id.name_3, item.nick_name)
                .setText(R.id.ks_bm, "查看报名(" + item.apply_num + ")")
                .addOnClickListener(R.id.ks_bm)
                .addOnClickListener(R.id.wz_sq)
                .addOnClickListener(R.id.card2Image)
                .addOnClickListener(R.id.card)
                .addOnClickListener(R.id.head_image)
                .addOnClickListener(R.id.zc)
                .addOnClickListener(R.id.parent)
        // Same badge rule as in the sign-up list: is_state 1, 3 and 4 pick distinct icons, and any
        // other value hides the badge.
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
