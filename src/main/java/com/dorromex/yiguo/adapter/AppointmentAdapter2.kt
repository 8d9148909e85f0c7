/*
 * Binds each AppointmentBean to an appointment_item row. convert runs for every visible row and
 * sets each view from the bean's string codes. show_status chooses the action buttons, and
 * response chooses the text and the blurred image loaded with Glide. is_vip and is_state choose
 * badges, and the sex field decides whether the image block appears at all. Taps on the registered
 * child views are not handled here; they go to the adapter's child click listener.
 */
package com.dorromex.yiguo.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.yiguo.R
import com.dorromex.yiguo.bean.AppointmentBean
import com.dorromex.yiguo.utils.MMkvUtils
import com.dorromex.yiguo.utils.XImage

import jp.wasabeef.glide.transformations.BlurTransformation

class AppointmentAdapter2(data: ArrayList<AppointmentBean>) : BaseQuickAdapter<AppointmentBean, BaseViewHolder>(R.layout.appointment_item, data) {
    /**
     * This is empty until the first convert call fills it from MMKV, with "0" as the default.
     * After that, every later row reuses the cached value. If a caller assigns it first, storage
     * is never read.
     */
    var sex = ""
    override fun convert(helper: BaseViewHolder, item: AppointmentBean) {
        var hot=helper.getView<ImageView>(R.id.hot)
        var card=helper.getView<CardView>(R.id.card)
        var head=helper.getView<ImageView>(R.id.head)
        var image=helper.getView<ImageView>(R.id.image)
        var video2=helper.getView<ImageView>(R.id.video2)
        var xianpai=helper.getView<ImageView>(R.id.xianpai)
        var zhenren=helper.getView<ImageView>(R.id.iv_zhenr)
        var iv_vip=helper.getView<ImageView>(R.id.iv_vip)
        var lw=helper.getView<TextView>(R.id.lw)
        var yfh=helper.getView<TextView>(R.id.yfh)
        var lw2=helper.getView<TextView>(R.id.lw2)
        var yd=helper.getView<TextView>(R.id.yd)
        var left=helper.getView<TextView>(R.id.left)
        var sj=helper.getView<TextView>(R.id.sj)
        var qd=helper.getView<TextView>(R.id.qd)
        // Only statuses 1 to 5 are handled; any other value leaves left and qd as the recycled
        // view had them.
        when(item.show_status){
            "1"->{
                left.visibility= View.VISIBLE
                left.text="取消"
                qd.visibility= View.VISIBLE
                qd.text="应约"
            }
            "2"->{
                qd.visibility= View.GONE
                left.visibility= View.VISIBLE
                left.text="取消"
            }
            "3"->{
                left.visibility= View.VISIBLE
                qd.visibility= View.GONE
                left.text="删除"
            }
            "4"->{
                left.visibility= View.VISIBLE
                qd.visibility= View.GONE
                left.text="删除"
            }

            "5"->{
                left.visibility= View.VISIBLE
                qd.visibility= View.GONE
                left.text="删除"
            }
        }

        // This chooses the visibility of xianpai and video2, the text and the image source. A
        // value other than 1, 2 or 3 leaves these views as the recycled row had them.
        when(item.response){
            "1"->{
                xianpai.visibility=View.GONE
                video2.visibility=View.GONE
                yd.text="约会应答：相册照片"
                // Both photo cases load item_url with the same BlurTransformation(25, 10), so this
                // list never shows the image unblurred.
                Glide.with(mContext).load(item.item_url).apply(RequestOptions.bitmapTransform(BlurTransformation(25, 10)))
                    .into(image)
            }
            "2"->{
                xianpai.visibility=View.VISIBLE
                video2.visibility=View.GONE
                yd.text="约会应答：现拍照片"
                Glide.with(mContext).load(item.item_url).apply(RequestOptions.bitmapTransform(BlurTransformation(25, 10)))
                    .into(image)
            }

            "3"->{
                xianpai.visibility=View.VISIBLE
                video2.visibility=View.VISIBLE
                // blurred frame at 1s of the video as its cover
                Glide.with(mContext).load(item.item_url+ "?x-oss-process=video/snapshot,t_1000,m_fast,ar_auto").apply(RequestOptions.bitmapTransform(BlurTransformation(25, 10)))
                    .into(image)
                yd.text="约会应答：现拍视频"
            }
        }

        // Only the exact string "0" hides the VIP badge. Any other value, null included, shows it.
        if(item.is_vip=="0"){
            iv_vip.visibility= View.GONE
        }else{
            iv_vip.visibility= View.VISIBLE
        }
        XImage.headImage(head,item.photo_path,1)
        // addOnClickListener only registers these ids. The child click listener set on the adapter
        // receives all four taps and must tell them apart by view id.
        helper.setText(R.id.name,item.nick_name)
            .setText(R.id.time2,item.add_time)
            .setText(R.id.state2,item.show_status_name)
            .addOnClickListener(R.id.left)
            .addOnClickListener(R.id.qd)
            .addOnClickListener(R.id.head)
            .addOnClickListener(R.id.image)
        if(item.describe.isNullOrBlank()){
            sj.visibility= View.GONE
        }else{
            sj.visibility= View.VISIBLE
            helper.setText(R.id.sj,item.describe)
        }
        // With gift_name "Rose" and gift_money "10", this yields "Rose(10果币)". The text is set
        // even when the gift_money check below hides the view.
        helper.setText(R.id.lw2,item.gift_name+"("+item.gift_money+"果币)")
        helper.setText(R.id.time,item.city_name+"·"+item.birthday+"·"+item.work)
        // States 1, 3 and 4 each pick a different icon. Any other value hides the view, which also
        // clears an icon left on a recycled row.
        when(item.is_state){
            "1"->{
                zhenren.setImageResource(R.mipmap.home_list_icon_zr)
                zhenren.visibility= View.VISIBLE
            }
            "3"->{
                zhenren.visibility= View.VISIBLE
                zhenren.setImageResource(R.mipmap.home_list_icon_ns1)
            }
            "4"->{
                zhenren.setImageResource(R.mipmap.home_list_icon_ns)
                zhenren.visibility= View.VISIBLE
            }
            else->{
                zhenren.visibility= View.GONE
            }

        }
        if(sex.isBlank()){
            sex= MMkvUtils.getMMkvData("sex","0")
        }
        // Only the exact string "0" hides both gift views, so a value such as "0.00" still shows
        // them.
        if(item.gift_money=="0"){
            lw.visibility=View.GONE
            lw2.visibility=View.GONE
        }else{
            lw.visibility=View.VISIBLE
            lw2.visibility=View.VISIBLE
        }
        // Only the drawable for hot is chosen here. The sex check that follows decides whether hot
        // is visible.
        if(item.is_item_url=="0"){
            hot.setImageResource(R.mipmap.com_photo_yhjf)
            yfh.visibility=View.GONE
        }else{
            yfh.visibility=View.VISIBLE
            hot.setImageResource(R.mipmap.com_photo_yfh)
        }
        // This block must stay after the response block. When sex is not "1", or item_url is
        // blank, it hides video2 and overrides what response "3" set.
        if(sex=="1"){
            if(item.item_url.isNullOrBlank()){
                hot.visibility= View.GONE
                card.visibility= View.GONE
                video2.visibility= View.GONE
            }else{
                hot.visibility= View.VISIBLE
                card.visibility= View.VISIBLE
                card.visibility= View.VISIBLE
            }
        }else{
            video2.visibility=View.GONE
            hot.visibility= View.GONE
            card.visibility= View.GONE
        }

    }
}
