/*
 * Shows a fixed list of prebuilt views as pages, using each View as its own page key: it is added
 * when its page comes into range and removed when the page leaves.
 */
package com.dorromex.yiguo.adapter

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter

/**
 * Pager over ready-made views (the chat's gift pages).
 */
class AdapterViewpager2(val views: List<View>) : PagerAdapter() {

    override fun getCount(): Int = views.size

    override fun isViewFromObject(view: View, `object`: Any): Boolean = view == `object`

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // A View can have only one parent, so each listed view must be detached from any other
        // container before its page is added.
        container.addView(views[position])
        return views[position]
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }
}
