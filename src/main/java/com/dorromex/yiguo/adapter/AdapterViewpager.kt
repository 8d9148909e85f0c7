/*
 * Turns a member's album list into ViewPager pages. instantiateItem asks page() for a view for the
 * item at that position, adds it to the pager and returns that same view as the page key.
 * isViewFromObject then matches the key by equality, and destroyItem removes it, so subclasses
 * only ever change page().
 */
package com.dorromex.yiguo.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.dorromex.yiguo.bean.UserInfoBean
import com.dorromex.yiguo.widget.MyViewPager
import com.dorromex.yiguo.widget.ViewFactory

/**
 * Album pager of LookPhotoActivity: each page is built by a ViewFactory for its album item.
 */
open class AdapterViewpager(val context: Context, val list: List<UserInfoBean.AlbumListBean>, val vp: MyViewPager) : PagerAdapter() {

    override fun getCount(): Int = list.size

    override fun isViewFromObject(view: View, `object`: Any): Boolean = view == `object`

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // A fresh view is built each time a page comes into range and nothing is reused, so a page
        // scrolled away and back is rebuilt by the factory.
        val view = page(list[position])
        container.addView(view)
        return view
    }

    protected open fun page(item: UserInfoBean.AlbumListBean): View = ViewFactory(context, item, vp).creatView()

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }
}
