/*
 * Binds one user post per list row: time, text, location, like count and like state, its inline
 * comment rows, and either an image grid or a video thumbnail. Taps on the more link, like count,
 * comment, iv_zf and ll_z are registered on the holder, so the owning screen handles them through
 * the adapter's child-click listener.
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

class UserDAdapter2 : BaseQuickAdapter<UserInfoDynamicBean, BaseViewHolder>(R.layout.list_item_user_d) {
  override fun convert(helper: BaseViewHolder, item: UserInfoDynamicBean) {
    helper.setText(R.id.tv_time, item.audit_time)
        ?.setText(R.id.tv_context, item.content)
        ?.setText(R.id.tv_address, item.city + "·" + item.address)
        ?.setText(R.id.tv_z, item.like_num)
        ?.addOnClickListener(R.id.tv_more)
        ?.addOnClickListener(R.id.tv_z)?.addOnClickListener(R.id.tv_comment)?.addOnClickListener(R.id.iv_zf)?.addOnClickListener(R.id.ll_z)
    helper.setGone(R.id.iv_zf, true)
    // setGone(id, true) shows a view and false removes it from the layout. The address is shown
    // only when is_address is exactly "1".
    if (item.is_address == "1") helper.setGone(R.id.tv_address, true) else helper.setGone(R.id.tv_address, false)
    val llView = helper.getView<LinearLayout>(R.id.ll_view)
    // Cleared first because a recycled holder still holds the previous post's comment rows, which
    // would otherwise pile up.
    llView.removeAllViews()
    if( item.comment_list.isEmpty()){
      helper.setGone(R.id.ll_pr_comment, false)
      helper.setGone(R.id.tv_more, false)
    }else{
      helper.setGone(R.id.ll_pr_comment, true)
    }
    // Runs after the empty check and overrides it. With comment_num 5 the more link shows even if
    // comment_list is empty; with 3 or less it is hidden.
    if(item.comment_num.toInt() > 3){
      helper.setGone(R.id.tv_more, true)
    }else{
      helper.setGone(R.id.tv_more, false)
    }
    for (bean in item.comment_list) {
      val view = View.inflate(mContext, R.layout.user_da_comment, null)
      val tv = view.findViewById<TextView>(R.id.tv_up_name)
      tv.text = Html.fromHtml(bean.nick_name + "<font color='#333333'>：" + bean.content + "</font>")
      llView.addView(view)
    }
    val view1 = helper.getView<TextView>(R.id.tv_z)
    if (item.is_like == 1) {
      helper.setImageResource(R.id.iv_z, R.mipmap.common_icon_zan_big_s1)
      view1.setTextColor(Color.parseColor("#ff9736"))
    } else {
      helper.setImageResource(R.id.iv_z, R.mipmap.common_icon_zan_big_s)
      view1.setTextColor(Color.parseColor("#7e7e7e"))
    }


    val layout = helper.getView<NineGridTestLayout>(R.id.layout_nine_grid)
    // Images take priority over video. Empty img_url with a video_url shows only the play block
    // with its thumbnail. Any images show the grid and hide the play block, even if a video
    // exists. Neither hides both.
    if (item.img_url.isEmpty()&&item.video_url.isEmpty()) {
      helper.setGone(R.id.rl_play, false)
      layout.visibility = View.GONE
    } else if( item.img_url.isEmpty()&&!item.video_url.isEmpty()){
      helper.setGone(R.id.rl_play, true)
      layout.visibility = View.GONE
      var iv = helper.getView<ImageView>(R.id.iv_video)
      var url = item.video_url_thumb
      XImage.loadImage(iv!!, url)
    } else {
      helper.setGone(R.id.rl_play, false)
      layout.visibility = View.VISIBLE
      layout.setIsShowAll(false)
      val urlList: MutableList<String> = ArrayList()
      for (string in item.img_url) {
        urlList.add(string)
      }
      layout.setUrlList(urlList)
    }
  }
}
