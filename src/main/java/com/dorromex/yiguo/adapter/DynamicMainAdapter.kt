/*
 * Binds one feed post per row: author header, badges, like state, up to three comment previews,
 * and a media area picked by the post type. convert reads every field straight off the item
 * through with(item) and sets the visibility of the row's fixed child views. It also registers
 * child-click ids, so taps on like, delete, avatar, more, video and the image card reach the
 * listener the host sets on this adapter. Image posts build a nested ImageDtAdapter in a grid, and
 * tapping an image opens LookBigImgActivity with the whole URL list and the tapped index. Each
 * comment line goes through setimg, which colours the nick name apart from the text.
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
import com.dorromex.yiguo.utils.MMkvUtils
import com.dorromex.yiguo.utils.XImage

import org.jetbrains.anko.startActivity
import org.jetbrains.anko.textColor

class DynamicMainAdapter(data: ArrayList<DynamicBeanItem>) : BaseQuickAdapter<DynamicBeanItem, BaseViewHolder>(R.layout.dynamic_main_item, data) {
    /**
     * Rows are recycled, so every branch below sets each view's visibility both ways; a branch
     * that left one untouched would show the state of whichever post last used this row.
     */
    override fun convert(helper: BaseViewHolder, item: DynamicBeanItem) = with(item) {

        val imgHead = helper.getView<ImageView>(R.id.img_head)//头像
        val tvDel = helper.getView<TextView>(R.id.tv_del)
        // Delete is hidden only when is_del is exactly 0; any other value shows it.
        if (is_del == 0) {
            tvDel.visibility = View.GONE
        } else {
            tvDel.visibility = View.VISIBLE
        }
        val imgVip = helper.getView<ImageView>(R.id.img_vip)//会员标识

        val imgZan = helper.getView<ImageView>(R.id.zan1)//点赞

        val tvZan = helper.getView<TextView>(R.id.zan)//点赞人数
        val tvMore = helper.getView<TextView>(R.id.more)
        val tvPl = helper.getView<TextView>(R.id.tv_pl)
        val tvAdr = helper.getView<TextView>(R.id.tv_adr)

        val imgMoreCheck = helper.getView<ImageView>(R.id.more_check)

        // The adapter handles none of these taps itself; they only reach the item-child click
        // listener the host sets on it.
        helper.addOnClickListener(R.id.zan)
        helper.addOnClickListener(R.id.zan1)
        helper.addOnClickListener(R.id.tv_del)
        helper.addOnClickListener(R.id.img_head)
        helper.addOnClickListener(R.id.more_check)

        if (is_address == "0") {
            tvAdr.visibility = View.GONE
        } else {
            tvAdr.visibility = View.VISIBLE
        }
        MMkvUtils.getMMkvData("use_id", "")

        // Maps the comment mode code to its label: 0 public, 1 private, 2 closed.
        when (is_comment) {
            "0" -> {
                tvPl.text = "公开评论"
            }
            "1" -> {
                tvPl.text = "私密评论"
            }
            "2" -> {
                tvPl.text = "关闭评论"
            }
        }
        val pltext3 = helper.getView<TextView>(R.id.pltext3)
        val pltext2 = helper.getView<TextView>(R.id.pltext2)
        val pltext1 = helper.getView<TextView>(R.id.pltext1)

        val pl2 = helper.getView<LinearLayout>(R.id.pl2)

        var comment = comment_list


        // At most three comments are previewed. Size 1 shows only pltext1, size 2 adds pltext2,
        // and any size of 3 or more shows three lines plus the more link; for example, 5 comments
        // show entries 0 to 2 and tvMore.
        if (comment.size == 0) {
            pl2.visibility = View.GONE
        } else {
            pl2.visibility = View.VISIBLE
            when (comment.size) {
                1 -> {
                    tvMore.visibility = View.GONE
                    pltext3.visibility = View.GONE
                    pltext2.visibility = View.GONE

                    var shuj1 = comment[0]
                    setimg(shuj1, pltext1)
                }
                2 -> {
                    tvMore.visibility = View.GONE
                    pltext3.visibility = View.GONE
                    pltext2.visibility = View.VISIBLE
                    var shuj1 = comment[0]
                    setimg(shuj1, pltext1)

                    var shuj2 = comment[1]
                    setimg(shuj2, pltext2)
                }
                else -> {
                    pltext3.visibility = View.VISIBLE
                    pltext2.visibility = View.VISIBLE
                    tvMore.visibility = View.VISIBLE

                    var shuj1 = comment[0]
                    setimg(shuj1, pltext1)

                    var shuj2 = comment[1]
                    setimg(shuj2, pltext2)

                    var shuj3 = comment[2]
                    setimg(shuj3, pltext3)
                }
            }
        }


        // Only the exact string "1" counts as liked; any other value gets the grey count and the
        // unfilled icon.
        if (is_like == "1") {
            // 标识点过赞
            tvZan.textColor = Color.parseColor("#FF9736")
            imgZan.setImageResource(R.mipmap.common_icon_zan_big_s1)//点过的赞
        } else {
            tvZan.textColor = Color.parseColor("#7E7E7E")
            imgZan.setImageResource(R.mipmap.common_icon_zan_big_s)//没点的赞
        }

        val imgZhenren = helper.getView<ImageView>(R.id.zhenren)//真人标识

        /***************************************数据****************************************************************/
        XImage.headImage(imgHead, photo_path, 1)//头像
        helper.setText(R.id.name12, nick_name)//昵称
        // The second line joins city, birthday and work with middle dots by plain concatenation,
        // so the dots appear even when a part is empty.
        helper.setText(cn.jzvd.R.id.time, city_name + "·" + birthday + "·" + work)
        helper.setText(R.id.time2, audit_time)//发布时间
        helper.setText(R.id.zan, like_num)//点赞数量
        helper.setText(R.id.sj, content)//发布的文字
        // The chained calls register the video cover and the single-image card as child-click
        // targets on the same holder.
        helper.setText(R.id.tv_adr, city + "·" + address)//地址
            .addOnClickListener(R.id.dynamic_video)//视频
            .addOnClickListener(R.id.card2)//动态跳转

        if (is_vip == "0") {   //是否为会员
            imgVip.visibility = View.GONE
        } else {
            imgVip.visibility = View.VISIBLE
        }

        val imgSingle = helper.getView<ImageView>(R.id.dynamic_img_single)//一张图片的布局
        val cardCard = helper.getView<CardView>(R.id.card)//视频
        val card2Card = helper.getView<CardView>(R.id.card2)//图片
        val dynamicVideo = helper.getView<ImageView>(R.id.dynamic_video)
        val recyclerImg = helper.getView<RecyclerView>(R.id.img_rec)
        val recyclerImg2 = helper.getView<RecyclerView>(R.id.img_rec2)

        //0文字动态1图片2视频
        when (type) {
            "0" -> {//文字的
                card2Card.visibility = View.GONE
                cardCard.visibility = View.GONE
                recyclerImg.visibility = View.GONE
                recyclerImg2.visibility = View.GONE
            }
            "1" -> {//部分有图片
                var list: ArrayList<String> = img_url

                // The layout follows the image count. Exactly 4 uses a 2-column grid in img_rec2,
                // and exactly 1 loads straight into the single-image card. Every other count, 0
                // included, uses a 3-column grid in img_rec; for example, 6 images give two rows
                // of three.
                when (list.size) {
                    4 -> { //四张图片，两列
                        card2Card.visibility = View.GONE
                        recyclerImg.visibility = View.GONE
                        recyclerImg2.visibility = View.VISIBLE
                        // A new layout manager and ImageDtAdapter are made on every bind and
                        // replace whatever the recycled row held.
                        recyclerImg2.layoutManager = GridLayoutManager(mContext, 2)
                        var adapter = ImageDtAdapter(list)
                        adapter.bindToRecyclerView(recyclerImg2)
                        // The lambda captures list, so the viewer receives this post's full URL
                        // list, and position is the tapped index within it.
                        adapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { _, _, position ->
                            //传递数据
                            mContext.startActivity<LookBigImgActivity>("imgBeen" to list, "position" to position)
                        }
                    }
                    1 -> {
                        card2Card.visibility = View.VISIBLE
                        recyclerImg.visibility = View.GONE
                        recyclerImg2.visibility = View.GONE
                        //加载一张图片
                        XImage.loadImage(imgSingle, list[0], 1)
                    }
                    else -> {//多张图片，三列
                        card2Card.visibility = View.GONE
                        recyclerImg.visibility = View.VISIBLE
                        recyclerImg2.visibility = View.GONE
                        recyclerImg.layoutManager = GridLayoutManager(mContext, 3)
                        var adapter = ImageDtAdapter(list)
                        adapter.bindToRecyclerView(recyclerImg)
                        adapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { _, _, position ->
                            //传递数据
                            mContext.startActivity<LookBigImgActivity>("imgBeen" to list, "position" to position)
                        }
                    }
                }
                // This runs after the inner switch, so the video card stays hidden whichever image
                // layout was chosen.
                cardCard.visibility = View.GONE
            }
            "2" -> {//视频的
                card2Card.visibility = View.GONE
                cardCard.visibility = View.VISIBLE
                val url = video_url
                // The cover is not a stored image: the query string asks the storage service's
                // video processing for a snapshot frame, which is then loaded like any picture.
                XImage.loadImage(dynamicVideo, "$url?x-oss-process=video/snapshot,t_1000,m_fast,ar_auto", 1)
                recyclerImg.visibility = View.GONE
                recyclerImg2.visibility = View.GONE
            }
        }
        // Each of "1", "3" and "4" sets its own badge icon and shows it; every other value hides
        // the badge.
        when (is_state) {
            "1" -> {//用户是真人
                imgZhenren.setImageResource(R.mipmap.home_list_icon_zr)
                imgZhenren.visibility = View.VISIBLE
            }
            "4" -> {
                imgZhenren.setImageResource(R.mipmap.home_list_icon_ns)
                imgZhenren.visibility = View.VISIBLE
            }
            "3" -> {
                imgZhenren.visibility = View.VISIBLE
                imgZhenren.setImageResource(R.mipmap.home_list_icon_ns1)
            }
            else -> {
                imgZhenren.visibility = View.GONE
            }

        }
    }

    /**
     * Builds one preview line as "nick_name:content" and applies two foreground spans that
     * together cover the whole string. The first span ends at blueText.length-1, so it stops
     * before the colon and only the nick name is tan. The second starts there, so the colon and
     * the comment are dark. Example: nick "Ann" and content "hi" give "Ann:hi" (length 6) and
     * blueText length 4, so the spans are 0..3 over "Ann" and 3..6 over ":hi".
     */
    private fun setimg(
        shuj1: Comment,
        pltext1: TextView
    ) {
        val content = shuj1.nick_name + ":" + shuj1.content//原来的文本内容
        var blueText = shuj1.nick_name + ":"//需要变色的文本内容
        val pltext1Str = SpannableStringBuilder(content); //用于显示的评论字符
        //昵称部分设置颜色
        pltext1Str.setSpan(
            ForegroundColorSpan(Color.parseColor("#D4AD8B")),   //通过Color.parseColor()方法得到color
            0,     //开始字符默认是从下标为  0 开始
            blueText.length-1,                //结束字符为昵称末尾，不含冒号
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        //将多余的文本设置颜色
        pltext1Str.setSpan(
            ForegroundColorSpan(Color.parseColor("#333333")),   //通过Color.parseColor()方法得到color
            blueText.length-1,     //开始字符设置为变色后的最后一个字符，使其不再进行颜色覆盖
            content.length,                //结束字符默认是不可超过 content 的长度，否则会报错
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        pltext1.text = pltext1Str
    }
}
