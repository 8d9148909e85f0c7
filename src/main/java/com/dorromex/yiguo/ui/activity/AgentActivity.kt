/*
 * Shows three fragments as swipeable pages in a ViewPager, with a TabLayout giving one titled tab
 * per page. initData fills the shared fragments list in a fixed order, and the inner adapter
 * serves pages straight from that list, so list order sets both page and tab order. The presenter
 * is attached when the activity object is built and detached in onDestroy.
 */
package com.dorromex.yiguo.ui.activity

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout
import com.dorromex.yiguo.R
import com.dorromex.yiguo.mvp.contract.AgentContract
import com.dorromex.yiguo.ui.fragment.InvitationRankingFragment

class AgentActivity : com.dorromex.yiguo.base.BaseActivity(), AgentContract.View {

    private lateinit var fragment2: com.dorromex.yiguo.ui.fragment.ExtensionFragment
    private lateinit var fragment1: com.dorromex.yiguo.ui.fragment.InvitationRankingFragment
    private lateinit var fragment3: com.dorromex.yiguo.ui.fragment.Extension2Fragment

    /**
     *  p层
     */
    private val mPresenter by lazy { com.dorromex.yiguo.mvp.presenter.AgentPresenter(this) }

    /**
     * Runs at construction, before any lifecycle callback, so the lazy presenter is created and
     * attached here rather than in initData.
     */
    init {
        mPresenter.attachView(this)
    }
    /**
     * Read by MyPagerAdapter: list index equals page position, so it must be filled before the
     * ViewPager gets its adapter.
     */
    val fragments: MutableList<Fragment>? = mutableListOf<Fragment>()
    override fun setData(info: String) {
    }


    override fun initData() {

        fragment1 = InvitationRankingFragment()
        fragment2 = com.dorromex.yiguo.ui.fragment.ExtensionFragment()
        fragment3 = com.dorromex.yiguo.ui.fragment.Extension2Fragment()
        fragments?.add(fragment1)
        fragments?.add(fragment2)
        fragments?.add(fragment3)
        val adapter =MyPagerAdapter(supportFragmentManager)
        var manager : ViewPager= findViewById(R.id.viewpager)
        manager.adapter=adapter
        findViewById<TabLayout>(R.id.tabLayout).addTab(findViewById<TabLayout>(R.id.tabLayout).newTab())
        findViewById<TabLayout>(R.id.tabLayout).addTab(findViewById<TabLayout>(R.id.tabLayout).newTab())
        findViewById<TabLayout>(R.id.tabLayout).addTab(findViewById<TabLayout>(R.id.tabLayout).newTab())
        // setupWithViewPager rebuilds the tabs from the adapter's pages, so the titles are set
        // only after this call, on tabs 0 to 2.
        findViewById<TabLayout>(R.id.tabLayout).setupWithViewPager(findViewById(R.id.viewpager))
        findViewById<TabLayout>(R.id.tabLayout).getTabAt(0)?.setText("邀请排名")
        findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)?.setText("我的推广一级")
        findViewById<TabLayout>(R.id.tabLayout).getTabAt(2)?.setText("我的推广一级")

        // With three pages and a limit of 3, every page is kept alive once created instead of
        // being destroyed on swipe.
        findViewById<ViewPager>(R.id.viewpager).offscreenPageLimit=3

        findViewById<TabLayout>(R.id.tabLayout).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {

            override fun onTabReselected(tab: TabLayout.Tab) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }

            override fun onTabSelected(tab: TabLayout.Tab) {

            }
        })

    }
    override fun layoutId(): Int {
        return R.layout.activity_agent
    }

    override fun initView() {
    }
    override fun start() {

    }
    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the attach in init.
        mPresenter.detachView()
    }
    /**
     * A null manager fails at the !! here.
     */
    inner class MyPagerAdapter(fm: FragmentManager?): FragmentPagerAdapter(fm!!) {
        override fun getItem(position: Int): Fragment {
            // A position outside 0..2 throws from the list lookup.
            return fragments?.get(position)!!
        }
        override fun getCount(): Int {
            return fragments?.size!!
        }
    }
}
