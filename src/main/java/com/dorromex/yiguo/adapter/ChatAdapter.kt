/*
 * Fills each chat_item row with one text: the article_name of its list2 item.
 */
package com.dorromex.yiguo.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.yiguo.R
import com.dorromex.yiguo.bean.list2

class ChatAdapter(data: ArrayList<list2>) : BaseQuickAdapter<list2, BaseViewHolder>(R.layout.chat_item, data) {
    override fun convert(helper: BaseViewHolder, item: list2) {
        helper.setText(R.id.qx,item.article_name)
    }
}
