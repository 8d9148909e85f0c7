/*
 * Inflates list_item_apply_check for each String item but binds nothing, so every row shows the
 * layout unchanged.
 */
package com.dorromex.yiguo.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.yiguo.R

class ApplyCheckAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.list_item_apply_check) {
    override fun convert(helper: BaseViewHolder, item: String) {
    }
}
