package com.dorromex.yiguo.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.dorromex.yiguo.bean.UserInfoBean
import com.dorromex.yiguo.widget.MyViewPager
import com.dorromex.yiguo.widget.ViewFactory22

/**
 * Album pager of LookPhotoActivity2: each page is built by a ViewFactory22 for its album item.
 */
class AdapterViewpager22(val context: Context, val list: List<UserInfoBean.AlbumListBean>, val vp: MyViewPager) : PagerAdapter() {

    override fun getCount(): Int = list.size

    override fun isViewFromObject(view: View, `object`: Any): Boolean = view == `object`

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = ViewFactory22(context, list[position], vp).creatView()
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }
}
