/*
 * Hosts a two-tab pager whose titles and pages depend on the integer "type" passed in the
 * launching intent: 1 and 3 each use a fixed pair of fragments, and 2 builds one evaluation
 * fragment per title. initData reads the type, fills the title list, and wires the pager, its
 * adapter and the tab indicator together. start then creates the fragments and binds them to that
 * adapter, so it relies on initData having run first. The index of the visible page is tracked so
 * that returning to the screen, or switching tabs for type 3, refreshes the matching fragment.
 */
package com.dorromex.yiguo.ui.activity

import android.content.Context
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Message
import android.util.Log
import android.view.View

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.dorromex.yiguo.R
import com.dorromex.yiguo.adapter.MyViewPagerAdapter
import com.dorromex.yiguo.base.BaseActivity
import com.dorromex.yiguo.mvp.contract.DynamicContract
import com.dorromex.yiguo.mvp.presenter.DynamicPresenter
import com.dorromex.yiguo.ui.fragment.Dynamic1Fragment
import com.dorromex.yiguo.ui.fragment.Dynamic2Fragment
import com.dorromex.yiguo.ui.fragment.EvaluationFFragment
import com.dorromex.yiguo.ui.fragment.EvaluationFWomanFragment
import com.dorromex.yiguo.ui.fragment.FollowMeFragment
import com.dorromex.yiguo.ui.fragment.MyfollowFragment
import com.dorromex.yiguo.utils.MMkvUtils
import com.dorromex.yiguo.widget.MyPagerTitleView

import kotlinx.android.synthetic.main.activity_dynamic.*

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

/**
 * Also acts as the presenter's view; the presenter is attached during construction and detached in
 * onDestroy.
 */
class DynamicActivity : BaseActivity(), DynamicContract.View {
    private var adapter: MyViewPagerAdapter?=null
    private val mPresenter by lazy { DynamicPresenter(this) }
    /**
     * Only 1, 2 and 3 have branches. Any other value leaves both lists empty, so no tabs and no
     * pages are shown.
     */
    var type=1
    /**
     * References to the type 1 and type 3 fragments are kept so that onRestart and onPageSelected
     * can call updata on them. Type 2 fragments are not kept.
     */
    var fragment2: Dynamic2Fragment?=null
    var fragment3: MyfollowFragment?=null
    var fragment4: FollowMeFragment?=null
    var fragment:Dynamic1Fragment?=null
    /**
     * Index of the selected page, written in onPageSelected. It starts at 0 because that listener
     * does not report the initial first page.
     */
    var num_type=0
    override fun setData(info: String) {
    }
    /**
     * Uses fragmentList, mDataList and adapter, which are all set up in initData. Calling it
     * earlier would hit an uninitialized lateinit list.
     */
    override fun start() {
        when(type){
            1->{
                fragment=Dynamic1Fragment()
                fragment2=Dynamic2Fragment()
                fragmentList.add(fragment!!)
                fragmentList.add(fragment2!!)
                adapter?.bind(fragmentList)

            }
            2->{
                // Stored value "1" selects EvaluationFFragment. Any other value, including the
                // default "0", selects EvaluationFWomanFragment.
                var sex=MMkvUtils.getMMkvData("sex","0")
                // Creates one page per tab title, so type 2 gets two pages, with indexes 0 and 1.
                for (i in 0 until mDataList.size){
                    val bundle = Bundle()
                    bundle.putInt("index", i)
                    if (sex=="1"){
                        var fragment=EvaluationFFragment()
                        fragment.arguments=bundle
                        fragmentList.add(fragment)
                    }else{
                        var fragment=EvaluationFWomanFragment()
                    fragment.arguments=bundle
                    fragmentList.add(fragment)
                }}
                        // Binds once, after the loop, so the adapter receives the complete list.
                        adapter?.bind(fragmentList)
            }
            3->{
                fragment3=MyfollowFragment()
                fragment4=FollowMeFragment()
                fragmentList.add(fragment3!!)
                fragmentList.add(fragment4!!)
                adapter?.bind(fragmentList)
            }

        }

    }
    private lateinit var fragmentList: MutableList<Fragment>
    private lateinit var mDataList: MutableList<String>

    override fun layoutId(): Int {
       return R.layout.activity_dynamic
    }
   /**
    * Posts to the main thread's looper. It is created in init, but it only touches the view dt
    * when a message arrives, which happens after the layout exists.
    */
   var  handler:Handler
    init {
        mPresenter.attachView(this)
        handler=object : Handler() {
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                when (msg.what) {
                    // The only message handled. It is sent from initView with a 2000 ms (2 * 1000)
                    // delay, so dt disappears two seconds after setup. For types 2 and 3, dt is
                    // already hidden.
                    0x112 -> {
                        Log.d("lcx", "0x112")
                        dt.visibility=View.GONE
                    }
                }

            }
        }
    }
    /**
     * Type 2 has no refresh here. For types 1 and 3, only the page at num_type is refreshed; for
     * example, num_type 1 with type 3 calls FollowMeFragment.updata.
     */
    override fun onRestart() {
        super.onRestart()
        when(type){
            1->{
                if (num_type==0){
                    fragment?.updata()
                }else{
                    fragment2?.updata()

                }
            }
            3->{
                if (num_type==0){
                    fragment3?.updata()
                }else{
                    fragment4?.updata()
                }
            }
        }
    }
    override fun initView() {
        iv_left.onClick {
            hideKeyboard(this@DynamicActivity)
            finish() }
        //发布
        fv.onClick {
            startActivity<ReleaseNewsActivity>()}
        handler.sendEmptyMessageDelayed(0x112, 2 * 1000)

    }

    override fun initData() {
        // Defaults to 1 when the intent has no "type" extra.
        type=intent.getIntExtra("type",1)
        fragmentList = mutableListOf<Fragment>()
        mDataList = mutableListOf<String>()

        when(type){
            1->{
                mDataList.add("我发布的")
                mDataList.add("我参与的")
                dt.visibility=View.VISIBLE
                object : CountDownTimer(2000,1000){
                    override fun onFinish() {
                    dt.visibility=View.GONE
                    }

                    override fun onTick(millisUntilFinished: Long) {
                    }

                }
            }
            2->{
                mDataList.add("未评价")
                mDataList.add("已评价")
                fv.visibility=View.GONE
                dt.visibility=View.GONE
            }
            3->{
                fv.visibility=View.GONE
                dt.visibility=View.GONE
                mDataList.add("我的关注")
                mDataList.add("关注我的")

            }
        }

        // Created here, before start runs, so that start's adapter?.bind calls find a non-null
        // adapter.
        adapter= MyViewPagerAdapter(supportFragmentManager)
        viewpager.adapter = adapter
        // With only two pages, a limit of 2 keeps both fragments alive while swiping, so neither
        // is recreated.
        viewpager.setOffscreenPageLimit(2);


        val commonNavigator = CommonNavigator(this)
        commonNavigator.setScrollPivotX(0.65f)
        commonNavigator.setLeftPadding(1)
        commonNavigator.setRightPadding(1)
        commonNavigator.setAdjustMode(false)

        commonNavigator.setSkimOver(false)

        // The tab count and labels come from mDataList. Its size must match the number of
        // fragments that start binds.
        commonNavigator.setAdapter(object : CommonNavigatorAdapter() {
            override fun getTitleView(context: Context?, index: Int): IPagerTitleView {
                // Each title view is tied to the pager and the given index.
                val simplePagerTitleView = MyPagerTitleView(this@DynamicActivity).getSimplePagerTitleView(mDataList, viewpager,index)
                return simplePagerTitleView as IPagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator?{
                var indicator=MyPagerTitleView(this@DynamicActivity).getLinePagerIndicator()
                return indicator as IPagerIndicator

            }

            override fun getCount(): Int {
                return if (mDataList == null) 0 else mDataList.size
            }



        })
        magic_indicator.setNavigator(commonNavigator)

        // Forwards the pager's scroll events to the indicator, which keeps the tab highlight in
        // step with the pages.
        viewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {

            override fun onPageScrollStateChanged(state: Int) {
                magic_indicator.onPageScrollStateChanged(state)
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                magic_indicator.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageSelected(position: Int) {
                num_type=position
                magic_indicator.onPageSelected(position)
                // Only type 3 refreshes on a tab switch. Types 1 and 2 only update num_type here.
                when(type){
                    3->{
                        if (num_type==0){
                            fragment3?.updata()
                        }else{
                            fragment4?.updata()
                        }
                    }
                }
            }

        })



    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the view reference that was attached during construction.
        mPresenter.detachView()
    }
}
