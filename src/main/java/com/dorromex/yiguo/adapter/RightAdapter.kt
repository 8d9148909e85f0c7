/*
 * Binds each CityBean child city into a list_item_rigth_city row, showing only its name in
 * tv_right.
 */
package com.dorromex.yiguo.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.yiguo.R
import com.dorromex.yiguo.bean.CityBean

class RightAdapter: BaseQuickAdapter<CityBean.ChildBean, BaseViewHolder>(R.layout.list_item_rigth_city) {

    override fun convert(helper: BaseViewHolder, item: CityBean.ChildBean) {
        helper.setText(R.id.tv_right, item.name)

    }
}
