/*
 * Lists complaint types as rows with a title and a radio image, checked or unchecked from
 * isIscheck; the adapter starts with an empty list, so callers must supply data.
 */
package com.dorromex.yiguo.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.yiguo.R
import com.dorromex.yiguo.bean.ComplaintTypeBean

class Reportdapter: BaseQuickAdapter<ComplaintTypeBean, BaseViewHolder>(R.layout.list_repor_item) {
    override fun convert(view: BaseViewHolder, item: ComplaintTypeBean) {
        view.setText(R.id.tv_title_2, item.name)
        if (item.isIscheck) {
            view.setImageResource(R.id.rb_b, R.mipmap.radio_b_s)
        } else {
            view.setImageResource(R.id.rb_b, R.mipmap.radio_b_n)
        }

    }
     }
