/*
 * Keeps AdapterViewpager's page handling unchanged and swaps only the factory: page() builds each
 * album page with ViewFactory22 from the same context, item and pager.
 */
package com.dorromex.yiguo.adapter

import android.content.Context
import android.view.View
import com.dorromex.yiguo.bean.UserInfoBean
import com.dorromex.yiguo.widget.MyViewPager
import com.dorromex.yiguo.widget.ViewFactory22

/**
 * Album pager of LookPhotoActivity2: each page is built by a ViewFactory22 for its album item.
 */
class AdapterViewpager22(context: Context, list: List<UserInfoBean.AlbumListBean>, vp: MyViewPager) : AdapterViewpager(context, list, vp) {

    override fun page(item: UserInfoBean.AlbumListBean): View = ViewFactory22(context, item, vp).creatView()
}
