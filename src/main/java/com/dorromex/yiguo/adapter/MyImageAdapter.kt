/*
 * Each page's key is its View, matched by identity, so the pager pairs a page only with the object
 * it added. The caller's ArrayList is read directly on every call.
 */
package com.dorromex.yiguo.adapter

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter

/**
 * Pages of ready-made views for a ViewPager, one view per page.
 */
class MyImageAdapter(private val views: ArrayList<View>) : PagerAdapter() {
    override fun getCount() = views.size

    override fun isViewFromObject(view: View, any: Any) = view === any

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        container.addView(views[position])
        return views[position]
    }

    override fun destroyItem(container: ViewGroup, position: Int, any: Any) {
        container.removeView(any as View)
    }
}
