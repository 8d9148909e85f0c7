/*
 * Shows two tabs, one for a MyReleaseFragment page and one for a ParticipatoryMyFragment page, in
 * a ViewPager with a MagicIndicator tab strip. It also fetches a cancel text from the server.
 * initView sets up the back button and builds the tab titles and an empty fragment list. initData
 * starts the request, creates the pager adapter, wires the navigator and forwards pager events to
 * the indicator. start then adds the two fragments to the adapter. The presenter is attached
 * during construction and detached in onDestroy, and its reply to the request comes back through
 * setData2.
 */
package com.dorromex.yiguo.ui.activity

import android.content.Context

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.dorromex.yiguo.R
import com.dorromex.yiguo.adapter.MyViewPagerAdapter
import com.dorromex.yiguo.base.BaseActivity
import com.dorromex.yiguo.bean.CancleBean
import com.dorromex.yiguo.mvp.contract.MyShowContract
import com.dorromex.yiguo.mvp.presenter.MyShowPresenter
import com.dorromex.yiguo.ui.fragment.MyReleaseFragment
import com.dorromex.yiguo.ui.fragment.ParticipatoryMyFragment
import com.dorromex.yiguo.utils.AccountUtils
import com.dorromex.yiguo.widget.MyPagerTitleView
import com.lzy.okgo.model.HttpParams

import kotlinx.android.synthetic.main.activity_my_show.*

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

import org.jetbrains.anko.sdk27.coroutines.onClick

class MyShowActivity : BaseActivity(), MyShowContract.View {

    private var adapter: MyViewPagerAdapter? = null
    private lateinit var fragmentList: MutableList<Fragment>
    private lateinit var mDataList: MutableList<String>

    private val mPresenter by lazy { MyShowPresenter(this) }

    /**
     * Filled by setData2 and stays empty until that reply arrives.
     */
    var show_cancel_diamond_text = ""

    /**
     * Reading mPresenter here creates the lazy presenter during construction and attaches this
     * view before any request is made.
     */
    init {
        mPresenter.attachView(this)
    }

    override fun setData(info: String) {

    }

    override fun setData2(info: CancleBean) {
        show_cancel_diamond_text = info.show_cancel_diamond_text
    }


    override fun initView() {

        iv_left.onClick {
            finish()
        }

        // Both lists must exist before start adds fragments and the navigator reads
        // mDataList.size. The title order here matches the order in which start adds the
        // fragments.
        fragmentList = mutableListOf()
        mDataList = mutableListOf()
        mDataList.add("我发布的")
        mDataList.add("我参与的")
    }

    override fun initData() {
        getCancle()
        adapter = MyViewPagerAdapter(supportFragmentManager)
        viewpager.adapter = adapter
        // With only two pages, a limit of 2 keeps both fragments alive instead of recreating them
        // on each swipe.
        viewpager.offscreenPageLimit = 2

        var commonNavigator = CommonNavigator(this)

        commonNavigator.scrollPivotX = 0.65f

        commonNavigator.leftPadding = 1

        commonNavigator.rightPadding = 1

        commonNavigator.isAdjustMode = false

        commonNavigator.isSkimOver = false

        // getCount returns 2 from mDataList, so the strip shows one title per page, and each title
        // view is bound to viewpager at its own index.
        commonNavigator.adapter = object : CommonNavigatorAdapter() {

            override fun getCount(): Int {

                return mDataList.size
            }

            override fun getTitleView(context: Context?, index: Int): IPagerTitleView {

                return MyPagerTitleView(this@MyShowActivity).getSimplePagerTitleView(mDataList, viewpager, index)

            }

            override fun getIndicator(context: Context): IPagerIndicator? {

                return MyPagerTitleView(this@MyShowActivity).getLinePagerIndicator()
            }

        }

        magic_indicator.navigator = commonNavigator

        // Forwards every pager event to magic_indicator so the tab strip follows both swipes and
        // selections.
        viewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {

            override fun onPageScrollStateChanged(state: Int) {
                magic_indicator.onPageScrollStateChanged(state)
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                magic_indicator.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageSelected(pos: Int) {
                magic_indicator.onPageSelected(pos)
            }

        })


    }
    private fun getCancle() {
        val params = HttpParams()
        params.put("token", AccountUtils.getUserToken())
        mPresenter.getData2("/Api/Public/get_show_cancel", params)
    }

    override fun start() {
        val fragment1 = MyReleaseFragment()
        val fragment2 = ParticipatoryMyFragment()
        fragmentList.add(fragment1)
        fragmentList.add(fragment2)
        // The ?. call skips binding while adapter is still null, that is, before initData has
        // created it.
        adapter?.bind(fragmentList)
    }

    override fun layoutId(): Int = R.layout.activity_my_show

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the attachView call in init.
        mPresenter.detachView()
    }
}
