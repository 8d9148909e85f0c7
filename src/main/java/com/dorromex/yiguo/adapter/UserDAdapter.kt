/*
 * Binds a user's dynamic post to a list_item_user_d row: time, text, location, like count and
 * state, a stack of inflated comment rows, and one of three media layouts. Clickable child ids are
 * registered so taps reach the adapter's item-child click listener. The holder is reused for other
 * posts, so comment rows are rebuilt on every bind and the single-image view is reset before the
 * media section is chosen.
 */
package com.dorromex.yiguo.adapter

import android.graphics.Color
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.yiguo.R
import com.dorromex.yiguo.bean.UserInfoDynamicBean
import com.dorromex.yiguo.utils.XImage
import com.dorromex.yiguo.widget.NineGridTestLayout

class UserDAdapter :
    BaseQuickAdapter<UserInfoDynamicBean, BaseViewHolder>(R.layout.list_item_user_d) {

    override fun convert(helper: BaseViewHolder, item: UserInfoDynamicBean) {
        // The location text joins city and address with a middle dot, so city "A" and address "B"
        // give "A·B".
        helper.setText(R.id.tv_time, item.audit_time)
            ?.setText(R.id.tv_context, item.content)
            ?.setText(R.id.tv_di, item.city+ "·" + item.address)
            ?.setText(R.id.tv_z, item.like_num)
            ?.addOnClickListener(R.id.tv_more)
            ?.addOnClickListener(R.id.tv_z)
            ?.addOnClickListener(R.id.tv_comment)
            ?.addOnClickListener(R.id.iv_imgs)
            ?.addOnClickListener(R.id.ll_z)
            ?.addOnClickListener(R.id.iv_video)
        // setGone(id, true) makes the view visible, so the location line shows only when
        // is_address is "1".
        if (item.is_address == "1"){
            helper.setGone(R.id.tv_di,true)
        }else{
            helper.setGone(R.id.tv_di,false)
        }
        val llView: LinearLayout = helper.getView(R.id.ll_view)
        // Cleared first because the holder may still hold comment rows from a previous post.
        llView.removeAllViews()
        if (item.comment_list.isEmpty()) {
            helper.setGone(R.id.ll_pr_comment, false)
            helper.setGone(R.id.tv_more, false)
        } else {
            helper.setGone(R.id.ll_pr_comment, true)
        }
        val comment_num = item.comment_num
        // This overrides the hide done for an empty list: the more link shows only when
        // comment_num exceeds 3, so 4 shows it and 3 hides it.
        if (comment_num.toInt() > 3) {
            helper.setGone(R.id.tv_more, true)
        } else {
            helper.setGone(R.id.tv_more, false)
        }

            for (bean in item.comment_list) {
                // One user_da_comment row is inflated per comment, with no parent, then appended
                // to ll_view.
                val commentView: View = View.inflate(mContext, R.layout.user_da_comment, null)
                val tvComment: TextView = commentView.findViewById(R.id.tv_c)

                    // The nickname keeps the default text color, while the colon and content are
                    // wrapped in a #333333 font tag.
                    tvComment.text = Html.fromHtml(bean.nick_name + "<font color='#333333'>：" + bean.content + "</font>")

                llView.addView(commentView)
            }
            val tvZ = helper.getView<TextView>(R.id.tv_z)
            // is_like 1 gives the highlighted icon and an orange count; any other value gives the
            // grey pair.
            if (item.is_like == 1) {
                helper.setImageResource(R.id.iv_z, R.mipmap.common_icon_zan_big_s1)
                tvZ.setTextColor(Color.parseColor("#ff9736"))
            } else {
                helper.setImageResource(R.id.iv_z, R.mipmap.common_icon_zan_big_s)
                tvZ.setTextColor(Color.parseColor("#7e7e7e"))
            }
            val gridID = helper.getView<NineGridTestLayout>(R.id.layout_nine_grid)
            val ivImages = helper.getView<ImageView>(R.id.iv)
        ivImages.visibility = View.GONE
        // With no images, the video block shows its thumbnail if video_url is set and otherwise
        // stays hidden. One image uses the single ImageView, and two or more use the nine-grid.
        if (item.img_url.isEmpty()) {
            if (item.video_url.isEmpty()) {
                helper.setGone(R.id.rl_play, false)
            } else {
                helper.setGone(R.id.rl_play, true)
                val ivVideo = helper.getView<ImageView>(R.id.iv_video)
                XImage.loadImage(ivVideo!!, item.video_url_thumb)
            }
            gridID.visibility = View.GONE
        } else {
            if (item.img_url.size == 1) {
                ivImages.visibility = View.VISIBLE
                XImage.loadImage(ivImages, item.img_url[0])
                helper.setGone(R.id.rl_play, false)
                gridID.visibility = View.GONE
            } else {
                helper.setGone(R.id.rl_play, false)
                gridID.visibility = View.VISIBLE
                gridID.setIsShowAll(false);
                // img_url is copied into a new list before being handed to the grid.
                val list: MutableList<String> = ArrayList()
                for (s in item.img_url) {
                    list.add(s)
                }
                gridID.setUrlList(list)
            }
        }



    }
}
