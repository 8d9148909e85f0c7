/*
 * Renders one tag chip per comment entry, with its text made by joining tag_name and tag_num; for
 * example, "Kind" and "2" give "Kind2".
 */
package com.dorromex.yiguo.adapter

import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.yiguo.R
import com.dorromex.yiguo.bean.UserInfoBean

class UserPAdapter : BaseQuickAdapter<UserInfoBean.CommentListBean, BaseViewHolder>(R.layout.list_item_user_p) {

  override fun convert(helper: BaseViewHolder, item: UserInfoBean.CommentListBean) {

    helper.setText(R.id.tv_tag, item.tag_name+item.tag_num)
    // Only tag_type "0" gets the orange style. Any other value, null included, falls to the grey
    // one.
    if(item.tag_type=="0"){
      helper.setBackgroundRes(R.id.tv_tag, R.drawable.bg_user_info_text2)?.setTextColor(R.id.tv_tag, Color.parseColor("#FF9736"))
    }else{

      helper.setBackgroundRes(R.id.tv_tag, R.drawable.bg_user_info_text2_1)?.setTextColor(R.id.tv_tag, Color.parseColor("#686B77"))
    }

  }
}
