package com.dorromex.yiguo

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.dorromex.yiguo.base.BaseActivity
import com.dorromex.yiguo.utils.NativeTabButton
import kotlinx.android.synthetic.main.activity_main.*

/**
 * The main screen: a bottom bar of four tabs, each showing its fragment in the content area.
 */
class MainActivity : BaseActivity() {
    private val titles = arrayOf("首页", "发现", "消息", "我的")
    private val unselected = intArrayOf(R.mipmap.tab_home_n, R.mipmap.tab_find_n, R.mipmap.tab_message_n, R.mipmap.tab_me_n)
    private val selected = intArrayOf(R.mipmap.tab_home_s, R.mipmap.tab_find_s, R.mipmap.tab_message_s, R.mipmap.tab_me_s)
    private val tabs: Array<NativeTabButton> by lazy { arrayOf(tab1, tab2, tab3, tab4) }
    private val fragments = arrayOfNulls<Fragment>(4)
    private var current = -1

    override fun layoutId() = R.layout.activity_main

    override fun initData() {
        tabs.forEachIndexed { i, tab ->
            tab.setIndex(i)
            tab.setTitle(titles[i])
            tab.setUnselectedImage(ContextCompat.getDrawable(this, unselected[i])!!)
            tab.setSelectedImage(ContextCompat.getDrawable(this, selected[i])!!)
        }
    }

    override fun initView() {
        setFragmentShow(0)
    }

    override fun start() {
    }

    /** Shows the tab at index i, creating its fragment on first use. */
    fun setFragmentShow(i: Int) {
        if (i == current) return
        tabs.forEachIndexed { index, tab -> tab.setSelectedButton(index == i) }
        val transaction = supportFragmentManager.beginTransaction()
        fragments.forEach { if (it != null) transaction.hide(it) }
        val fragment = fragments[i] ?: createFragment(i)?.also {
            fragments[i] = it
            transaction.add(R.id.fl_content, it)
        }
        if (fragment != null) transaction.show(fragment)
        transaction.commitAllowingStateLoss()
        current = i
    }

    private fun createFragment(i: Int): Fragment? = when (i) {
        else -> null
    }
}
