/*
 * Shows a screen that fills its header views from a TGBean pushed by DistributionPresenter and
 * pages through three fragments in a ViewPager linked to a MagicIndicator tab strip. initView
 * wires the click navigation and builds the three tab titles in mDataList. initData builds the
 * pager, the navigator and the fragment list. The navigator's getCount reads the lateinit
 * mDataList, so initView must run before the navigator is laid out, or the access throws. The
 * presenter is attached during construction and detached in onDestroy.
 */
package com.dorromex.yiguo.ui.activity

import android.content.Context
import android.view.View

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.dorromex.yiguo.R
import com.dorromex.yiguo.adapter.MyViewPagerAdapter
import com.dorromex.yiguo.base.BaseActivity
import com.dorromex.yiguo.bean.TGBean
import com.dorromex.yiguo.mvp.contract.DistributionContract
import com.dorromex.yiguo.mvp.presenter.DistributionPresenter
import com.dorromex.yiguo.ui.fragment.Distribution1Fragment
import com.dorromex.yiguo.ui.fragment.Distribution2Fragment
import com.dorromex.yiguo.ui.fragment.Distribution3Fragment
import com.dorromex.yiguo.utils.PreferenceUtils
import com.dorromex.yiguo.utils.XImage
import com.dorromex.yiguo.widget.MyPagerTitleView2

import kotlinx.android.synthetic.main.activity_distribution.*

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

class DistributionActivity : BaseActivity(), DistributionContract.View {

    /**
     * Keeps the money from the latest setData or setData2 call, so it is empty until data arrives;
     * the income rows pass it on as "price".
     */
    var money = ""
    private var adapter: MyViewPagerAdapter? = null
    /**
     * The init block below reads this lazy presenter, so it is created while the activity is being
     * constructed rather than on first use.
     */
    private val mPresenter by lazy { DistributionPresenter(this) }
    private lateinit var fragmentList: MutableList<Fragment>
    private lateinit var mDataList: MutableList<String>

    /**
     * Runs in the constructor, before onCreate has inflated any views, so only the view reference
     * is handed over here.
     */
    init {
        mPresenter.attachView(this)
    }

    override fun start() {
    }

    override fun layoutId() = R.layout.activity_distribution

    /**
     * An is_vip of exactly "0" picks the first tier label on cj; any other value, including an
     * empty one, picks the second.
     */
    override fun setData(info: TGBean) {

        if (info.is_vip == "0") {
            cj.text = "初级"
        } else {
            cj.text = "高级"
        }
        yq.text = info.number
        price.text = info.money
        money = info.money
        name.text = info.nick_name
        pm999.text = info.ranking_text
        desc.text = info.gap_text
        XImage.headImage(iamge, info.photo_path, 1)
    }

    override fun initView() {
        yqhy.onClick {
            startActivity<InviteFriendsActivity>()
        }
        iv_left.onClick {
            hideKeyboard(this@DistributionActivity)
            finish()
        }
        tv_title.text = "代理赚钱"
        fragmentList = mutableListOf()
        mDataList = mutableListOf()
        mDataList.add("邀请排名")
        mDataList.add("我的推广一级")
        mDataList.add("我的推广二级")

        // gg, cj and gzjs all open the same WebActivity page with type "4", so a change to that
        // page must be made in all three handlers.
        gg.onClick {
            startActivity<WebActivity>("bt" to "规则介绍", "type" to "4")
        }
        cj.onClick {
            startActivity<WebActivity>("bt" to "规则介绍", "type" to "4")
        }
        gzjs.onClick {
            startActivity<WebActivity>("bt" to "规则介绍", "type" to "4")
        }
        ll.onClick {
            // The template reads money when the click happens, not when the listener is set, so
            // the latest value from setData is sent.
            startActivity<IncomeDetailsActivity>("price" to "${money}")
        }
        sy.onClick {
            startActivity<IncomeDetailsActivity>("price" to "${money}")
        }
        iamge.onClick {
            startActivity<UserInfoManActivity>("member_id" to PreferenceUtils.getString("user_member_id"))
        }

    }

    override fun initData() {

        adapter = MyViewPagerAdapter(supportFragmentManager)
        viewpager.adapter = adapter
        // A limit of 3 covers both pages next to the current one, so none of the three fragments
        // is destroyed while the user swipes.
        viewpager.offscreenPageLimit = 3
        val commonNavigator = CommonNavigator(this)
        commonNavigator.scrollPivotX = 0.65f
        commonNavigator.leftPadding = 1
        commonNavigator.rightPadding = 1
        commonNavigator.isAdjustMode = false
        commonNavigator.isSkimOver = false
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                // The tab count follows the size of mDataList, which initView fills with three
                // titles; title index i must match fragment i in fragmentList.
                return if (mDataList == null) 0 else mDataList.size
            }

            override fun getTitleView(context: Context?, index: Int): IPagerTitleView {
                return MyPagerTitleView2(this@DistributionActivity).getSimplePagerTitleView(
                    mDataList,
                    viewpager,
                    index
                )
            }

            override fun getIndicator(context: Context): IPagerIndicator? {
                return MyPagerTitleView2(this@DistributionActivity).getLinePagerIndicator()
            }
        }
        magic_indicator.navigator = commonNavigator
        // Each pager callback is forwarded to magic_indicator so that the tab highlight follows
        // swipes in both directions.
        viewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
                magic_indicator.onPageScrollStateChanged(state)
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                magic_indicator.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageSelected(position: Int) {
                // my_pm is visible only on page 0, the first tab; selecting index 1 or 2 hides it
                // with GONE, which also frees its layout space.
                if (position == 0) {
                    my_pm.visibility = View.VISIBLE
                } else {
                    my_pm.visibility = View.GONE
                }
                magic_indicator.onPageSelected(position)
            }
        })
        var fragment = Distribution1Fragment()
        var fragment2 = Distribution2Fragment()
        var fragment3 = Distribution3Fragment()
        fragmentList.add(fragment)
        fragmentList.add(fragment2)
        fragmentList.add(fragment3)
        // The fragments are added in the same order as the titles, so tab i opens fragment i.
        adapter?.bind(fragmentList)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaching the view here lets the presenter stop calling into this activity after it is
        // destroyed.
        mPresenter.detachView()
    }

    /**
     * Sets the same views as setData, including money, but it is not part of the contract and
     * nothing in this class calls it.
     */
    fun setData2(info: TGBean) {
        if (info.is_vip == "0") {
            cj.text = "初级"
        } else {
            cj.text = "高级"
        }
        yq.text = info.number
        price.text = info.money

        money = info.money
        name.text = info.nick_name
        pm999.text = info.ranking_text
        desc.text = info.gap_text
        XImage.headImage(iamge, info.photo_path, 1)
    }
}
