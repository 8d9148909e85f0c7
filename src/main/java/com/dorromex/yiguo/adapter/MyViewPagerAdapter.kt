/*
 * Holds the fragment list, which bind() replaces whole and then announces with
 * notifyDataSetChanged; until bind is called the pager has no pages.
 */
package com.dorromex.yiguo.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * Pages of fragments for a ViewPager; bind() sets the pages. The fragments get their visible hint
 * from the pager, which starts BaseFragment's lazyLoad.
 */
class MyViewPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
    private var fragments: List<Fragment> = ArrayList()

    /**
     * FragmentPagerAdapter reuses a fragment already added at a position, so after bind, getItem
     * is called only for positions that have no fragment yet.
     */
    fun bind(list: List<Fragment>) {
        fragments = list
        notifyDataSetChanged()
    }

    override fun getItem(position: Int) = fragments[position]

    override fun getCount() = fragments.size
}
