/*
 * Shows a two-tab screen: a ViewPager of two fragments under a MagicIndicator tab strip. initView
 * fills the tab title list, initData gives the pager an empty adapter, builds the tab navigator
 * from the titles and forwards pager scroll events to the indicator, and start creates the two
 * fragments and binds them to that adapter. start therefore needs fragmentList from initView and
 * adapter from initData. The presenter is attached when the activity is constructed and detached
 * in onDestroy.
 */
package com.dorromex.yiguo.ui.activity

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.dorromex.yiguo.R
import com.dorromex.yiguo.adapter.MyViewPagerAdapter
import com.dorromex.yiguo.base.BaseActivity
import com.dorromex.yiguo.mvp.contract.AppointmentManContract
import com.dorromex.yiguo.mvp.presenter.AppointmentManPresenter
import com.dorromex.yiguo.ui.fragment.AppointmentMan1Fragment
import com.dorromex.yiguo.ui.fragment.AppointmentMan2Fragment
import com.dorromex.yiguo.widget.MyPagerTitleView
import kotlinx.android.synthetic.main.activity_my_show.*
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import org.jetbrains.anko.sdk27.coroutines.onClick

class AppointmentManActivity : BaseActivity(), AppointmentManContract.View {
    /**
     * Built lazily, but the init block touches it first, so it is created with this activity
     * during construction.
     */
    private val mPresenter : AppointmentManPresenter by lazy { AppointmentManPresenter(this) }
    private var adapter : MyViewPagerAdapter? = null
    private lateinit var fragmentList : MutableList<Fragment>
    private lateinit var mDataList : MutableList<String>

    init {
        // Attaches the view before any lifecycle callback runs; this is paired with detachView in
        // onDestroy.
        mPresenter.attachView(this)
    }

    override fun layoutId(): Int {
        return R.layout.activity_my_show
    }

    override fun initView() {
        iv_left.onClick { hideKeyboard(this@AppointmentManActivity) ; finish() }

        fragmentList = ArrayList()
        mDataList = ArrayList()
        // The title order must match the fragment order in start: index 0 is the first fragment
        // and index 1 is the second.
        mDataList.add("我约的")
        mDataList.add("约我的")


    }

    override fun initData() {
        adapter = MyViewPagerAdapter(supportFragmentManager)
        viewpager.adapter = adapter
        // With only two pages, a limit of 2 keeps both fragments alive, so switching tabs does not
        // recreate either one.
        viewpager.offscreenPageLimit = 2
        var commonNavigator = CommonNavigator(this)
        commonNavigator.setScrollPivotX(0.65f)
        commonNavigator.setLeftPadding(1)
        commonNavigator.setRightPadding(1)
        commonNavigator.setAdjustMode(false) // 是否自动分隔等宽
        commonNavigator.setSkimOver(false)
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            // Gives the tab count from the title list, which is 2 here.
            override fun getCount() = mDataList.size

            //指标器
            override fun getIndicator(context: Context): IPagerIndicator? {
                return MyPagerTitleView(this@AppointmentManActivity).getLinePagerIndicator()
            }

            //显示的标题
            override fun getTitleView(context: Context?, index: Int): IPagerTitleView {
                return MyPagerTitleView(this@AppointmentManActivity).getSimplePagerTitleView(mDataList, viewpager, index)
            }
        }
        magic_indicator.navigator = commonNavigator

        // Relays every pager callback to the indicator so the tabs follow swipes; without it the
        // highlight would stay put.
        viewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
                magic_indicator.onPageScrollStateChanged(state)
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                magic_indicator.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageSelected(position: Int) {
                magic_indicator.onPageSelected(position)
            }
        })

    }

    override fun start() {
        val myAppointmentFragment =  AppointmentMan1Fragment()
        val orderMeFragment =  AppointmentMan2Fragment()
        fragmentList.add(myAppointmentFragment)
        fragmentList.add(orderMeFragment)
        // The safe call skips binding if initData has not created the adapter yet.
        adapter?.bind(fragmentList)
    }

    override fun setData(info: String) {

    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

}
