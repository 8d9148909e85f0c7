/*
 * Hosts a two-page ViewPager, with a program page and a dynamic page, under a MagicIndicator tab
 * strip, and forwards search and filter calls from outside to whichever child page they target.
 * initView must run before lazyLoad, because lazyLoad reads the title and page lists that initView
 * creates. The tab count comes from mDataList, and pages are bound in the same order as the
 * titles. num_xz records the selected page so that update refreshes only that page.
 */
package com.dorromex.yiguo.ui.fragment

import android.content.Context

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.dorromex.yiguo.MainActivity
import com.dorromex.yiguo.R
import com.dorromex.yiguo.adapter.MyViewPagerAdapter
import com.dorromex.yiguo.base.BaseFragment
import com.dorromex.yiguo.widget.MyPagerTitleView

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

class FindFragment : BaseFragment() {
    private var adapter: MyViewPagerAdapter? = null
    /**
     * These are the tab titles. The navigator takes its tab count from this list's size, so it
     * must stay the same length as fragmentList.
     */
    private lateinit var mDataList: MutableList<String>
    private lateinit var fragmentList: MutableList<Fragment>
    /**
     * Index of the currently selected page: 0 is the program page and anything else is the dynamic
     * page. It is set in onPageSelected and read by update.
     */
    var num_xz=0

    override fun getLayoutId(): Int {
        return R.layout.fragment_dashboard
    }

    override fun lazyLoad() {
        val activity = activity as MainActivity
        adapter = MyViewPagerAdapter(childFragmentManager)
        view!!.findViewById<ViewPager>(R.id.viewpager).adapter = adapter
        // This keeps pages within two positions of the current one attached, which with two pages
        // covers both children.
        view!!.findViewById<ViewPager>(R.id.viewpager).offscreenPageLimit = 2
        val commonNavigator = CommonNavigator(requireActivity())
        commonNavigator.scrollPivotX = 0.65f
        commonNavigator.leftPadding = 1 //设置左右padding值
        commonNavigator.rightPadding = 1
        commonNavigator.isAdjustMode = false
        commonNavigator.isSkimOver = false
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return mDataList.size
            }

            override fun getTitleView(context: Context?, index: Int): IPagerTitleView {
                return MyPagerTitleView(requireActivity()).getSimplePagerTitleView(mDataList,view!!.findViewById(R.id.viewpager),index)
            }

            override fun getIndicator(context: Context): IPagerIndicator? {
                return MyPagerTitleView(requireActivity()).getLinePagerIndicator()
            }
        }
        view!!.findViewById<MagicIndicator>(R.id.magic_indicator).navigator = commonNavigator

        //滑动监听
        view!!.findViewById<ViewPager>(R.id.viewpager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
                view!!.findViewById<MagicIndicator>(R.id.magic_indicator).onPageScrollStateChanged(state)
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                view!!.findViewById<MagicIndicator>(R.id.magic_indicator).onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageSelected(position: Int) {
                num_xz = position
                view!!.findViewById<MagicIndicator>(R.id.magic_indicator).onPageSelected(position)
                activity.setgone()

            }
        })
        // The child pages exist only after lazyLoad. Before that, fragment1 and fragment2 are
        // null, and every forwarding method below quietly does nothing through its safe call.
        fragment1 = ProgramFragment()
        fragment2 = DynamicMainFragment()

        // Insertion order must match mDataList: index 0 is the program page and index 1 is the
        // dynamic page.
        fragmentList.add(fragment1!!)
        fragmentList.add(fragment2!!)
        adapter?.bind(fragmentList)

    }

    var fragment1:ProgramFragment?=null
    var fragment2:DynamicMainFragment?=null

    override fun initView() {
        fragmentList = ArrayList()
        mDataList = ArrayList()
        mDataList.add("节目")
        mDataList.add("动态")

    }

    /**
     * 跳转节目重置搜索条件（节目-动态模块）
     */
    open fun setMR(){
        // Three separate criteria (city, program and gender-style filter) are reset on the program
        // page.
        fragment1?.setCityMr()
        fragment1?.setprogramMr()
        fragment1?.setSEXMr()
    }

    /**
     * 跳转动态重置搜索条件（节目-动态模块）
     */
    open fun setMR2(str:String){
        fragment2?.setCityMr()
        fragment2?.setprogramMr(str)
    }
    /**
     * 跳转动态查询集团（节目-动态模块）
     */
    open fun setSort(s:String,str:String){
        fragment2?.setSort2(s,str)
    }

    /**
     * 跳转动态查询
     */
    fun setCity(name:String){
        fragment2?.setCity2(name)
    }

    /**
     * 跳转节目查询
     */
    fun setCity2(name:String){
        fragment1?.setCity21(name)
    }

    /**
     * 跳转节目集团查询
     */
    fun setSort2(s:String){
        fragment1?.setSort21(s)
    }
    /**
     * 跳转节目集团、节目查询
     */
    fun setJM(showTypeId:String){
        fragment1?.setJM2(showTypeId)
    }
    /**
     * 跳转节目集团、节目
     */
    fun setJMBM(position12:Int){
        fragment1?.jmBM(position12)
    }

    /**
     * 刷新数据
     */
    fun update(){
        // For example, num_xz == 1 sends the refresh to fragment2, and num_xz == 0 sends it to
        // fragment1.
        if (num_xz==0){
            fragment1?.setNewData()
        }else{
            fragment2?.setNewData()
        }
    }


}
