/*
 * Binds each JMListBean to a program_item row, turning string-coded fields into icons,
 * visibilities, labels and click targets. Each bind on a reused holder runs in a fixed order: it
 * sets the gender icon, then lays out the media area from type and response, then fills in the
 * publisher details, the apply button and the state badge. The media area either shows the photo
 * card (card2, drawing into iamge) or the video card (card, drawing into videoThumb), and decides
 * whether the gift and response blocks appear. Clicks are registered by child id, so they reach
 * the adapter's child-click callback.
 */
package com.dorromex.yiguo.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.yiguo.R
import com.dorromex.yiguo.bean.JMListBean
import com.dorromex.yiguo.utils.DrawableUtils
import com.dorromex.yiguo.utils.XImage

class ProgramAdapter(data: ArrayList<JMListBean>)  :
    BaseQuickAdapter<JMListBean, BaseViewHolder>(R.layout.program_item, data) {
    override fun convert(helper: BaseViewHolder, item: JMListBean) {
        val liwu2=helper.getView<ConstraintLayout>(R.id.liwu2)
        val liwu3=helper.getView<ConstraintLayout>(R.id.liwu3)
        val yd=helper.getView<TextView>(R.id.yd)
        val xz2=helper.getView<TextView>(R.id.xz2)
        val fb=helper.getView<TextView>(R.id.fb)
        val sj=helper.getView<TextView>(R.id.sj)
        val gift_img=helper.getView<ImageView>(R.id.iamge2)
        // A sex of "1" gets the boy icon; any other value, including null, gets the girl icon.
        when(item.sex){
                    "1"->
                        DrawableUtils.setTextImage(mContext, R.mipmap.com_jm_icon_boy, fb, 0)

                    else->
                        DrawableUtils.setTextImage(mContext, R.mipmap.com_jm_icon_girl, fb, 0)
                }
        val imageView = helper.getView<ImageView>(R.id.iamge)
        val xpai = helper.getView<ImageView>(R.id.xpai)
        val xp2 = helper.getView<ImageView>(R.id.xp2)
        val card = helper.getView<CardView>(R.id.card)
        val card2 = helper.getView<CardView>(R.id.card2)
        val videoThumb=helper.getView<ImageView>(R.id.videoThumb)

        // A type of "1" is the only value that shows the gift row liwu2 and the response label yd;
        // any other type, null included, goes to the else branch, where response alone chooses the
        // layout.
        when(item.type){
            "1" ->          { liwu2.visibility= View.VISIBLE
                xpai.visibility=View.GONE
                xp2.visibility=View.GONE
                liwu3.visibility=View.GONE
                yd.visibility= View.VISIBLE
                // For example, a gift_money of "50" renders as "(50果币)".
                helper.setText(R.id.liwu,"("+item.gift_money+"果币)")
                        XImage.loadImage(gift_img, item.gift_pic, 1)
                        when(item.response){
                            "1"->        yd.text="节目应答：相册照片"
                            "2"->            yd.text="节目应答：现拍照片"
                            "3"-> yd.text="节目应答：现拍视频"}
                // An item_type of "1" treats item as an image URL for the photo card; any other
                // value treats it as a video and shows the snapshot in the video card.
                if (item.item_type== "1"){
                    card2.visibility= View.VISIBLE
                    card.visibility=View.GONE
                            XImage.loadImage(imageView, item.item, 1)
                }else{
                    card2.visibility=View.GONE
                    card.visibility= View.VISIBLE
                    // OSS video snapshot used as the thumbnail
                    XImage.loadImage(videoThumb, item.item+"?x-oss-process=video/snapshot,t_1000,m_fast,ar_auto", 1)
                }
            }else ->{
                // For rows without a gift, response picks one of three media layouts; a response
                // outside "1" to "3" changes none of the media views.
                liwu2.visibility= View.GONE
                yd.visibility= View.GONE
                    when(item.response){

                        "1" ->  {  liwu3.visibility= View.GONE
                            card2.visibility= View.VISIBLE
                            card.visibility=View.GONE
                            xpai.visibility=View.GONE
                            xp2.visibility=View.GONE
                            XImage.loadImage(imageView, item.item, 1)

                        }
                        "2" ->{   liwu3.visibility= View.GONE
                            xz2.text="现拍照片应答"
                            card2.visibility= View.VISIBLE
                            // Responses "2" and "3" both show the xpai/xp2 badges; "2" keeps the
                            // photo card, while "3" switches to the video card and the liwu3
                            // block.
                            xpai.visibility=View.VISIBLE
                            xp2.visibility=View.VISIBLE
                            card.visibility=View.GONE
                            XImage.loadImage(imageView, item.item, 1)
                        }
                        "3" -> { liwu3.visibility= View.VISIBLE
                            xz2.text="现拍视频推荐"
                            xz2.visibility= View.VISIBLE
                            card2.visibility= View.GONE
                            card.visibility=View.VISIBLE
                            xpai.visibility=View.VISIBLE
                            xp2.visibility=View.VISIBLE
                            XImage.loadImage(videoThumb, item.item+"?x-oss-process=video/snapshot,t_1000,m_fast,ar_auto", 1)}

                    }

            }}
        val video_logo=helper.getView<ImageView>(R.id.kkd)
        val id_3=helper.getView<ImageView>(R.id.id_3)
        val vip_2=helper.getView<ImageView>(R.id.vip_2)
        val photo_path= helper.getView<ImageView>(R.id.photo_path)
        // An is_vip of "0" hides the VIP badge; any other value, null included, shows it.
        when(item.is_vip){
            "0"->vip_2.visibility= View.GONE
            else->vip_2.visibility= View.VISIBLE
        }

        XImage.loadImage(video_logo, item.show_type_img, 1)
        XImage.headImage(photo_path, item.photo_path, 1)
        // sj is hidden when describe is null, empty or only whitespace, but its text is still set
        // below in every case.
        if (item.describe.isNullOrBlank()){
            sj.visibility= View.GONE

        }else{ sj.visibility= View.VISIBLE}
        helper.setText(R.id.sj,item.describe)

        helper.setText(R.id.city,item.city)
        // fb, which was passed to setTextImage above, now gets add_time as its text.
        helper.setText(R.id.fb,item.add_time)
        helper.setText(R.id.time,item.show_time)
        helper.setText(R.id.name_3,item.nick_name)
        // These five targets are registered on every bind; rs is registered only inside the apply
        // branches below.
        helper.addOnClickListener(R.id.type)
        helper.addOnClickListener(R.id.iamge)
        helper.addOnClickListener(R.id.more_check)
        helper.addOnClickListener(R.id.card)
        helper.addOnClickListener(R.id.photo_path)
        val rs=helper.getView<TextView>(R.id.rs)
        // Example: an is_apply of "0" with apply_num "3" shows "我要报名(3)", and with apply_num "0"
        // the count is left out. An is_apply of "1" shows a fixed label on bg17m2 and registers no
        // click. Unknown values hide the button.
        when(item.is_apply){
            "0"-> { if(item.apply_num=="0"){
                helper.setText(R.id.rs,"我要报名")
            }else{ helper.setText(R.id.rs,"我要报名" + "("+item.apply_num+")")}
                rs.visibility= View.VISIBLE
                rs.setBackgroundResource(R.drawable.bg17m)
                helper.addOnClickListener(R.id.rs)}
            "1"-> {
                helper.setText(R.id.rs,"已报名")
                rs.visibility= View.VISIBLE
                rs.setBackgroundResource(R.drawable.bg17m2)}
            "2"-> {  helper.setText(R.id.rs,"查看报名"+"("+item.apply_num+")")
                rs.visibility= View.VISIBLE
                rs.setBackgroundResource(R.drawable.bg17m)
                // The order matters here: with apply_num "0", the bg17jss set here replaces the
                // bg17m set two lines up, and no click is registered. Any other count keeps bg17m
                // and registers the click.
                if (item.apply_num=="0"){
                helper.setBackgroundRes(R.id.rs,R.drawable.bg17jss)
                }else{
                    helper.addOnClickListener(R.id.rs)
                }
            }
            else ->
            rs.visibility= View.GONE
        }
        // An is_state of "1" shows the zr icon, "3" shows ns1 and "4" shows ns; every other value,
        // including null, hides the badge.
        when(item.is_state){
            "1"->{id_3.setImageResource(R.mipmap.home_list_icon_zr)
                id_3.visibility= View.VISIBLE
            }
            "3"->{
                id_3.visibility= View.VISIBLE
                id_3.setImageResource(R.mipmap.home_list_icon_ns1)
            }
            "4"->{
                id_3.setImageResource(R.mipmap.home_list_icon_ns)
                id_3.visibility= View.VISIBLE
            }
            else-> {id_3.visibility= View.GONE}
        }

    }
}
