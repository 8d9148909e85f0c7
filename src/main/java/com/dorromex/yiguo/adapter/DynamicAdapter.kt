/*
 * Binds each feed entry to a row of the dynamic_item11 layout through BaseQuickAdapter's convert,
 * which the library calls for each position shown and again when a recycled row is reused. Each
 * call reads the item's string codes and sets the visibility, text, colour and images of the row's
 * views. A view set in one branch keeps that state on reuse unless a later bind sets it again.
 * Comment lines are built by setimg, and image posts with several pictures get a nested grid
 * backed by a new ImageDtAdapter on each bind.
 */
package com.dorromex.yiguo.adapter

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.yiguo.R
import com.dorromex.yiguo.bean.Comment
import com.dorromex.yiguo.bean.DynamicBeanItem
import com.dorromex.yiguo.utils.DrawableUtils
import com.dorromex.yiguo.utils.LookBigImgActivity
import com.dorromex.yiguo.utils.XImage

import org.jetbrains.anko.textColor
import org.jetbrains.anko.startActivity

class DynamicAdapter(data: ArrayList<DynamicBeanItem>) : BaseQuickAdapter<DynamicBeanItem, BaseViewHolder>(R.layout.dynamic_item11, data) {

    override fun convert(helper: BaseViewHolder, item: com.dorromex.yiguo.bean.DynamicBeanItem) {
        var avater = helper!!.getView<ImageView>(R.id.r_avatar)
        var TextView = helper!!.getView<TextView>(R.id.sdad)
        // An is_del of 0 hides the sdad view and any other number shows it; the same view is also
        // registered below as a click target.
        if (item!!.is_del==0){
            TextView.visibility=View.GONE
        }else{
            TextView.visibility=View.VISIBLE
        }

        var vip = helper!!.getView<ImageView>(R.id.vip)
        var zan = helper!!.getView<TextView>(R.id.zan)
        var more = helper!!.getView<TextView>(R.id.more)
        var pl = helper!!.getView<TextView>(R.id.dyd_type)
        var status = helper!!.getView<TextView>(R.id.status)
        var dyd_adress = helper.getView<TextView>(R.id.dyd_adress)
        // Registering these ids sends taps on them to the adapter's item-child click listener,
        // where the position tells the owning screen which entry was tapped.
        helper.addOnClickListener(R.id.sdad)
        helper.addOnClickListener(R.id.zan)
        helper.addOnClickListener(R.id.zc999)
        helper.addOnClickListener(R.id.r_avatar)
        helper.addOnClickListener(R.id.video_img)
        helper.addOnClickListener(R.id.card2)
        // Only the exact string "0" hides the address line; any other value shows it.
        if (item.is_address == "0") {
            dyd_adress.visibility = View.GONE
        } else {
            dyd_adress.visibility = View.VISIBLE
        }
        // Codes "0", "1" and "2" each set their own label; any other value leaves the text the
        // reused row already had.
        when (item.is_comment) {
            "0" -> {
                pl.setText("公开评论")
            }
            "1" -> {
                pl.setText("私密评论")
            }
            "2" -> {
                pl.setText("关闭评论")
            }
            else -> {

            }
        }
        var pltext3 = helper!!.getView<TextView>(R.id.pltext3)
        var pltext2 = helper!!.getView<TextView>(R.id.pltext2)
        var pltext1 = helper!!.getView<TextView>(R.id.pltext1)
        var pl2 = helper!!.getView<LinearLayout>(R.id.pl2)

        var lise = item!!.comment_list
        // At most three comments are shown. One comment fills only pltext1, two fill pltext1 and
        // pltext2, and three or more fill all three and show the more view. With five comments,
        // only the first three appear.
        if (lise.size == 0) {
            pl2.visibility = View.GONE
        } else {
            pl2.visibility = View.VISIBLE
            if (lise.size == 1) {
                more.visibility = View.GONE
                pltext3.visibility = View.GONE
                pltext2.visibility = View.GONE
                setimg(lise[0],pltext1)
            } else if (lise.size == 2) {
                more.visibility = View.GONE
                pltext3.visibility = View.GONE
                pltext2.visibility = View.VISIBLE
                setimg(lise[0],pltext1)
               setimg(lise[1],pltext2)
            } else {
                pltext3.visibility = View.VISIBLE
                pltext2.visibility = View.VISIBLE
                more.visibility = View.VISIBLE
                setimg(lise[0],pltext1)
                setimg(lise[1],pltext2)
                setimg(lise[2],pltext3)

            }
        }
        // Only "1" gives the liked look, the orange text with the filled icon; every other value
        // resets the grey text and the plain icon, so both states are set on every bind.
        if (item!!.is_like == "1") {
            zan.textColor = Color.parseColor("#FF9736")
            DrawableUtils.setTextImage(mContext, R.mipmap.common_icon_zan_big_s1, zan, 0)
        } else {
            zan.textColor = Color.parseColor("#7E7E7E")
            DrawableUtils.setTextImage(mContext, R.mipmap.common_icon_zan_big_s, zan, 0)

        }

        var is_state = helper!!.getView<ImageView>(R.id.zhenren)
        XImage.headImage(avater, item!!.photo_path, 1)
        helper!!.setText(R.id.name12, item!!.nick_name)
        helper!!.setText(R.id.sj, item!!.content)
        // The subtitle joins city, birthday and work with a middle dot, so "A", "B" and "C" become
        // "A·B·C".
        helper!!.setText(R.id.time, item!!.city_name + "·" + item!!.birthday + "·" + item!!.work)
        helper!!.setText(R.id.time2, item!!.audit_time)
        helper!!.setText(R.id.zan, item!!.like_num)
        helper!!.setText(R.id.dyd_adress, item!!.city + "·" + item!!.address)
        // "1" hides the status label, while "2" and "3" show their own text, trailing spaces
        // included; any other value leaves the label as the reused row had it.
        if (item!!.audit_status == "1") {
            status.visibility = View.GONE
        } else if (item!!.audit_status == "2") {
            status.visibility = View.VISIBLE
            status.text = "审核不通过   "
        } else if (item!!.audit_status == "3") {
            status.visibility = View.VISIBLE
            status.text = "审核中   "
        }
        if (item!!.is_vip == "0") {
            vip.visibility = View.GONE
        } else {
            vip.visibility = View.VISIBLE
        }
        var card = helper!!.getView<CardView>(R.id.card)
        var card2 = helper!!.getView<CardView>(R.id.card2)
        var video_img = helper!!.getView<ImageView>(R.id.video_img)
        var image = helper!!.getView<ImageView>(R.id.image)
        var card3 = helper!!.getView<RecyclerView>(R.id.card3)

        // "0" hides all three media containers, "1" shows pictures and "2" shows the video card;
        // other types change none of them.
        when (item!!.type) {
            "0" -> {
                card2.visibility = View.GONE
                card.visibility = View.GONE
                card3.visibility = View.GONE
            }
            "1" -> {
                var strings = item!!.img_url
                // A single picture goes into card2 through the plain image view; every other count
                // uses the grid in card3.
                when (strings.size) {
                    1 -> {
                        card2.visibility = View.VISIBLE
                        card3.visibility = View.GONE
                        XImage.loadImage(image, strings[0], 1)
                    }
                    else -> {
                        when (strings.size) {
                            // Four pictures use two columns, giving a 2×2 block. Any other count
                            // uses three columns, so 5 pictures make a row of three and a row of
                            // two. An empty list also reaches this branch.
                            4 -> {
                                card2.visibility = View.GONE
                                card3.visibility = View.VISIBLE
                                card3.layoutManager = GridLayoutManager(mContext, 2)
                                // A new adapter is bound on every call and replaces the grid's
                                // previous one. Tapping a cell opens LookBigImgActivity with the
                                // whole list under "imgBeen" and the tapped index under
                                // "position".
                                var dtimage = ImageDtAdapter(strings)
                                dtimage.bindToRecyclerView(card3)
                                dtimage.setOnItemClickListener{adapter: BaseQuickAdapter<*, *>, view: View, position: Int ->
                                    mContext.startActivity<LookBigImgActivity>("imgBeen" to strings,"position" to position)
                                }
                            }
                            else -> {
                                //两张以上的放三张
                                card2.visibility = View.GONE
                                card3.visibility = View.VISIBLE
                                card3.layoutManager = GridLayoutManager(mContext, 3)
                                var dtimage = ImageDtAdapter(strings)
                                dtimage.bindToRecyclerView(card3)

                                dtimage.setOnItemClickListener{adapter: BaseQuickAdapter<*, *>, view: View, position: Int ->
                                    mContext.startActivity<LookBigImgActivity>("imgBeen" to strings,"position" to position)
                                }
                            }

                        }
                    }
                }
                // The video card is hidden after either picture branch, so a reused video row does
                // not keep showing it.
                card.visibility = View.GONE

            }
            "2" -> {

                card2.visibility = View.GONE
                card.visibility = View.VISIBLE
                // The appended x-oss-process query asks the storage service for a still snapshot
                // frame of the video, so the list loads an image rather than the video itself.
                XImage.loadImage(video_img, item!!.video_url + "?x-oss-process=video/snapshot,t_1000,m_fast,ar_auto", 1)
                card3.visibility = View.GONE

            }
        }

        // "1", "3" and "4" each show a different badge icon; "0", "2" and any other value hide the
        // badge.
        when (item!!.is_state) {
            "0" -> {
                is_state.visibility = View.GONE
            }
            "1" -> {
                is_state.setImageResource(R.mipmap.home_list_icon_zr)
                is_state.visibility = View.VISIBLE
            }
            "3" -> {
                is_state.visibility = View.VISIBLE
                is_state.setImageResource(R.mipmap.home_list_icon_ns1)

            }
            "4" -> {
                is_state.setImageResource(R.mipmap.home_list_icon_ns)

                is_state.visibility = View.VISIBLE
            }
            else -> {
                is_state.visibility = View.GONE
            }
        }

    }

    // Shows "name:content" with the name and the content in different colours
    private fun setimg(l: Comment, pltext1: TextView) {
        var ss = l.nick_name + ":" + l.content

        var sss = l.nick_name + ":"

        var style = SpannableStringBuilder(ss)
        // The first span ends one character before the colon's end, so the colon takes the second
        // colour. For a name "Ann" and content "hi", ss is "Ann:hi" (length 6) and sss is "Ann:"
        // (length 4). "Ann" gets the first colour over indices 0 to 3, and ":hi" gets the second
        // over 3 to 6.
        style.setSpan(ForegroundColorSpan(Color.parseColor("#D4AD8B")), 0, sss.length - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        style.setSpan(ForegroundColorSpan(Color.parseColor("#333333")), sss.length - 1, ss.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        pltext1.text = style
    }


}
