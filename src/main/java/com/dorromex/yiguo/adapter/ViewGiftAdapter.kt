/*
 * Binds gift tiles showing picture, name and diamond price. Clicks on the send button reach the
 * adapter's child-click listener, and a selected tile swaps its background.
 */
package com.dorromex.yiguo.adapter

import android.graphics.Typeface
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.yiguo.R
import com.dorromex.yiguo.bean.GiftBean
import com.dorromex.yiguo.utils.XImage

class ViewGiftAdapter : BaseQuickAdapter<GiftBean, BaseViewHolder>(R.layout.list_item_gift) {
  /**
   * Optional font for the price text only. While it is null, the layout's own font stays, and rows
   * already bound keep their font until they are bound again.
   */
  var tf:Typeface? = null

  override fun convert(helper: BaseViewHolder?, item: GiftBean?) {

    var tv_pirce =  helper?.getView<TextView>(R.id.tv_price)
    if(tf!=null){
      tv_pirce!!.setTypeface(tf)
    }
    val iv = helper?.getView<ImageView>(R.id.iv_gift)
    // Throws if the holder, the gift, or its pic is null, despite the nullable parameters.
    XImage.loadImage(iv!!, item?.pic!!)
    helper?.setText(R.id.tv_name, item?.name)?.setText(R.id.tv_price, item?.diamond_num.toString())
        ?.addOnClickListener(R.id.tv_fasong)
    //选中时隐藏名称并显示发送按钮
    if(item.isIscheck){
      helper?.setBackgroundRes(R.id.ll_bg,R.drawable.bg_gift_2)
      helper?.setGone(R.id.tv_name,false)?.setGone(R.id.tv_fasong,true)
    }else{
      helper?.setBackgroundRes(R.id.ll_bg,R.drawable.bg_gift)
      helper?.setGone(R.id.tv_name,true)?.setGone(R.id.tv_fasong,false)
    }
  }
}
