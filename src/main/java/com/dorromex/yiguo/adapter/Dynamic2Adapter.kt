/*
 * Binds each DynamicBeanItem to one dynamic_item row inside a BaseQuickAdapter-backed
 * RecyclerView. For each row, convert fills in the author, the like state, up to three comment
 * previews, a media area chosen by the item's type, and a status badge. Taps on the registered
 * child views are not handled here; BaseQuickAdapter reports them to the adapter's child-click
 * listener along with the row position. setimg builds the two-colour text used for each comment
 * preview.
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
import com.dorromex.yiguo.utils.LookBigImgActivity
import com.dorromex.yiguo.utils.XImage

import org.jetbrains.anko.startActivity

/**
 * The list passed in becomes the adapter's data, and every entry is shown with the
 * R.layout.dynamic_item layout.
 */
class Dynamic2Adapter(data: ArrayList<DynamicBeanItem>) : BaseQuickAdapter<DynamicBeanItem, BaseViewHolder>(R.layout.dynamic_item, data) {

    /**
     * Rows are recycled, so most views get their visibility set in both directions here; otherwise
     * a hidden view from an earlier item would stay hidden.
     */
    override fun convert(helper: BaseViewHolder, item: DynamicBeanItem) {
        val img = helper.getView<ImageView>(R.id.img)
        val vip = helper.getView<ImageView>(R.id.vip)
        val is_del = helper.getView<TextView>(R.id.is_del)
        // The delete label is shown only when is_del is nonzero.
        if (item.is_del == 0) {
            is_del.setVisibility(View.GONE)

        } else {
            is_del.setVisibility(View.VISIBLE)
        }
        val zan1 = helper.getView<ImageView>(R.id.zan1)
        val zan = helper.getView<TextView>(R.id.zan)
        val pltext = helper.getView<TextView>(R.id.more)
        val state_comment = helper.getView<TextView>(R.id.state_comment)
        val address = helper.getView<TextView>(R.id.address)

        // These ids only become clickable child views; the listener set on this adapter for child
        // clicks decides what each tap does.
        helper.addOnClickListener(R.id.is_del)
        helper.addOnClickListener(R.id.parent)
        helper.addOnClickListener(R.id.zan)
        helper.addOnClickListener(R.id.zc999)
        helper.addOnClickListener(R.id.img)
        helper.addOnClickListener(R.id.card2)
        helper.addOnClickListener(R.id.zan1)
        helper.addOnClickListener(R.id.play)
        // Only the exact string "0" hides the address; any other value, including an empty one,
        // shows it.
        if (item.is_address == "0") {
            address.setVisibility(View.GONE)
        } else {
            address.setVisibility(View.VISIBLE)
        }
        // is_comment values "0", "1" and "2" pick the public, private or closed comment label.
        when (item.is_comment) {
            "0" ->
                state_comment.setText("公开评论")
            "1" ->
                state_comment.setText("私密评论")
            "2" ->
                state_comment.setText("关闭评论")
        }

        val pl3 = helper.getView<TextView>(R.id.pltext3)
        val pl2 = helper.getView<TextView>(R.id.pltext2)
        val pl1 = helper.getView<TextView>(R.id.pltext1)
        val cardpl = helper.getView<LinearLayout>(R.id.pl2)
        val lise = item.comment_list
        // With zero comments the whole preview block is hidden; otherwise up to the first three
        // comments are shown.
        if (lise.size == 0) {
            cardpl.setVisibility(View.GONE)
        } else {
            cardpl.setVisibility(View.VISIBLE)
            // With one comment only pl1 is filled. With two, pl2 is shown as well. The else branch
            // runs only for three or more, because zero was handled above; it also reveals the
            // "more" text, and comments after the third are never displayed.
            when (lise.size) {
                1 -> {
                    pltext.setVisibility(View.GONE)
                    pl3.setVisibility(View.GONE)
                    pl2.setVisibility(View.GONE)
                    val tag1 = lise[0]
                    setimg(tag1, pl1)
                }
                2 -> {
                    pltext.setVisibility(View.GONE)
                    pl3.setVisibility(View.GONE)
                    pl2.setVisibility(View.VISIBLE)
                    val tag1 = lise[0]
                    setimg(tag1, pl1)
                    val tag2 = lise[1]
                    setimg(tag2, pl2)
                }
                else -> {
                    pl3.setVisibility(View.VISIBLE)
                    pl2.setVisibility(View.VISIBLE)
                    pltext.setVisibility(View.VISIBLE)
                    val tag1 = lise[0]
                    setimg(tag1, pl1)
                    val tag2 = lise[1]
                    setimg(tag2, pl2)
                    val tag3 = lise[2]
                    setimg(tag3, pl3)
                }
            }
        }
        // Only is_like "1" counts as liked and gets the orange text and filled icon; every other
        // value gets grey text and the outline icon.
        if (item.is_like == "1") {
            zan.setTextColor(Color.parseColor("#FF9736"))
            zan1.setImageResource(R.mipmap.common_icon_zan_big_s1)
        } else {
            zan.setTextColor(Color.parseColor("#7E7E7E"))
            zan1.setImageResource(R.mipmap.common_icon_zan_big_s)
        }
        val state = helper.getView<ImageView>(R.id.zhenren)
        XImage.headImage(img, item.photo_path, 1)
        helper.setText(R.id.name12, item.nick_name)
        // For example, city "A", birthday "B" and work "C" are shown as "A·B·C".
        helper.setText(R.id.time, item.city_name + "·" + item.birthday + "·" + item.work)

        helper.setText(R.id.time2, item.audit_time)
        helper.setText(R.id.sj, item.content)
        helper.setText(R.id.zan, item.like_num)
        helper.setText(R.id.address, item.city + "·" + item.address)
        if (item.is_vip == "0") {
            vip.setVisibility(View.GONE)
        } else {
            vip.setVisibility(View.VISIBLE)
        }
        val imgtuji = helper.getView<ImageView>(R.id.img_tu)
        val card1 = helper.getView<CardView>(R.id.card)
        val card2 = helper.getView<CardView>(R.id.card2)
        val play = helper.getView<ImageView>(R.id.play)

        val list = helper.getView<RecyclerView>(R.id.list)
        // type "0" is text only and hides all media, "2" shows the video card, and "1" shows
        // images.
        when (item.type) {
            "0" -> {
                card2.setVisibility(View.GONE)
                card1.setVisibility(View.GONE)
                list.setVisibility(View.GONE)
            }
            "2" -> {
                card2.setVisibility(View.GONE)
                card1.setVisibility(View.VISIBLE)
                // video cover taken from the OSS snapshot at 1s
                XImage.loadImage(play, item.video_url + "?x-oss-process=video/snapshot,t_1000,m_fast,ar_auto", 1)
                list.setVisibility(View.GONE)
            }
            "1" -> {
                val it = item.img_url
                // One image uses the single large card. Exactly four images use a two-column grid
                // (2×2). Any other count, including zero, uses three columns.
                when (it.size) {
                    1 -> {
                        card2.setVisibility(View.VISIBLE)
                        list.setVisibility(View.GONE)
                        XImage.loadImage(imgtuji, it.get(0), 1)

                    }
                    4 -> {
                        card2.setVisibility(View.GONE)
                        list.setVisibility(View.VISIBLE)
                        // A new layout manager and a new ImageDtAdapter over the same image list
                        // are created on each bind; bindToRecyclerView attaches that adapter to
                        // the nested list.
                        list.setLayoutManager(GridLayoutManager(mContext, 2))
                        var videoAdapter = ImageDtAdapter(it)
                        videoAdapter.bindToRecyclerView(list)
                        // A tap on a thumbnail opens LookBigImgActivity, passing the full image
                        // list and the tapped index as extras.
                        videoAdapter.setOnItemClickListener { adapter, view, position ->
                            mContext.startActivity<LookBigImgActivity>("imgBeen" to it, "position" to position)
                        }
                    }
                    else -> {
                        card2.setVisibility(View.GONE)
                        list.setVisibility(View.VISIBLE)
                        list.setLayoutManager(GridLayoutManager(mContext, 3))
                        var videoAdapter = ImageDtAdapter(it)
                        videoAdapter.bindToRecyclerView(list)
                        videoAdapter.setOnItemClickListener { adapter, view, position ->
                            mContext.startActivity<LookBigImgActivity>("imgBeen" to it, "position" to position)
                        }
                    }
                }
                // card1 holds the video cover, so it is hidden whenever images are shown.
                card1.setVisibility(View.GONE)
            }
        }
        // is_state "1", "3" and "4" each show a different badge icon; any other value hides the
        // badge.
        when (item.is_state) {
            "1" -> {
                state.setImageResource(R.mipmap.home_list_icon_zr)
                state.setVisibility(View.VISIBLE)
            }
            "3" -> {
                state.setVisibility(View.VISIBLE)
                state.setImageResource(R.mipmap.home_list_icon_ns1)
            }
            "4" -> {
                state.setImageResource(R.mipmap.home_list_icon_ns)
                state.setVisibility(View.VISIBLE)
            }
            else -> {
                state.setVisibility(View.GONE)
            }
        }
    }

    /**
     * Colours the nickname and leaves the rest of the preview dark. name.length - 1 is the index
     * of the colon, so with nick "Ann" and content "hi", value is "Ann:hi" (length 6) and name has
     * length 4. The first span then covers 0..3 ("Ann") and the second covers 3..6 (":hi"), which
     * means the colon takes the dark colour.
     */
    private fun setimg(lise: Comment, pltext1: TextView) {
        val value = "${lise.nick_name}:${lise.content}"
        val name = "${lise.nick_name}:"
        val builder = SpannableStringBuilder(value)
        builder.setSpan(ForegroundColorSpan(Color.parseColor("#D4AD8B")), 0, name.length - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder.setSpan(ForegroundColorSpan(Color.parseColor("#333333")), name.length - 1, value.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        pltext1.setText(builder)
    }

}
