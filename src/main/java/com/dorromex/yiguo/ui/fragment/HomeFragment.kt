/*
 * Builds the home screen: a three-page ViewPager with a MagicIndicator title strip, a city label
 * that opens a two-column city picker popup, and buttons that launch the search and introduce
 * screens. initView wires everything in order. It inflates the picker view first, then sets up the
 * tabs, pages and page listener, and last requests the city list from the server, which fills the
 * left column and shows the first city's children on the right. Picking a city, or the stored
 * location city, updates the label and calls refresh on each HomeChild1Fragment page. A
 * main-thread event rewrites the label from preferences when its message matches.
 */
package com.dorromex.yiguo.ui.fragment

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.example.zhouwei.library.CustomPopWindow
import com.dorromex.yiguo.R
import com.dorromex.yiguo.adapter.LeftAdapter
import com.dorromex.yiguo.adapter.MyViewPagerAdapter
import com.dorromex.yiguo.adapter.RightAdapter
import com.dorromex.yiguo.base.BaseFragment
import com.dorromex.yiguo.bean.CityBean
import com.dorromex.yiguo.http.BaseResponse
import com.dorromex.yiguo.http.JsonCallback
import com.dorromex.yiguo.ui.activity.IntroduceActivity
import com.dorromex.yiguo.ui.activity.SearchActivity
import com.dorromex.yiguo.utils.AccountUtils
import com.dorromex.yiguo.utils.MMkvUtils
import com.dorromex.yiguo.utils.PreferenceUtils
import com.dorromex.yiguo.utils.eventBus.MessageEvent
import com.dorromex.yiguo.widget.MyPagerTitleView
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.internals.AnkoInternals
import org.jetbrains.anko.sdk27.coroutines.onClick

class HomeFragment : BaseFragment() {

    /**
     * Holds the three pages in adapter order. It is assigned in initView, which must run before
     * any picker click handler iterates it.
     */
    private lateinit var fragmentList: MutableList<Fragment>
    private var adapter: MyViewPagerAdapter? = null
    /**
     * Tab titles; their count drives the navigator, so it must match the number of pages added to
     * fragmentList.
     */
    private lateinit var mDataList: MutableList<String>
    /**
     * Inflated once by showAddressDialog and reused as the content of every popup built by the
     * address click.
     */
    var dialogView: View? = null
    /**
     * Set from the popup built on each address tap; the picker handlers dismiss through it, so
     * before the first tap their dismiss call does nothing.
     */
    var dialog: CustomPopWindow? = null
    /**
     * Left picker column; filled by getCityFromServer, and its selected flags are rewritten on
     * each left click.
     */
    var leftAdapter = LeftAdapter()
    var rightAdapter = RightAdapter()

    override fun getLayoutId(): Int {
        return R.layout.fragment_home
    }

    override fun useEventBus() = true

    override fun lazyLoad() {

    }

    override fun initView() {
        // Anchor view for the address popup, which is shown at the bottom of it.
        val ll = requireView().findViewById<LinearLayout>(R.id.ll)
        // These run first so the label shows the stored city and dialogView exists before the
        // address click can use it.
        setAddress()
        showAddressDialog()
        requireView().findViewById<TextView>(R.id.tv_address).onClick {
            // A new popup is built on every tap around the same dialogView, sized full width by
            // content height, with the background dimmed to alpha 0.7.
            dialog = CustomPopWindow.PopupWindowBuilder(activity)
                .setView(dialogView)
                .size(LinearLayoutCompat.LayoutParams.MATCH_PARENT, LinearLayoutCompat.LayoutParams.WRAP_CONTENT)
                .enableBackgroundDark(true)
                .setBgDarkAlpha(0.7f)
                .create().showAtLocation(ll, Gravity.BOTTOM,0,0)
        }
        requireView().findViewById<ImageView>(R.id.iv_search).onClick {
            AnkoInternals.internalStartActivity(requireActivity(), SearchActivity::class.java, emptyArray())
        }
        requireView().findViewById<TextView>(R.id.tv_jieshao).onClick {
            AnkoInternals.internalStartActivity(requireActivity(), IntroduceActivity::class.java, emptyArray())
        }
        fragmentList = ArrayList()
        mDataList = ArrayList()
        mDataList.add("附近果友")
        mDataList.add("在线果友")
        // The third title depends on the stored sex value: only "1" picks the first variant; the
        // default "0" or any other value picks the second.
        if(MMkvUtils.getMMkvData("sex", "0") == "1"){
            mDataList.add("果魅值")
        }else{
            mDataList.add("果富值")
        }
        adapter = MyViewPagerAdapter(childFragmentManager)
        requireView().findViewById<ViewPager>(R.id.viewpager).adapter = adapter
        // With exactly three pages, a limit of 3 keeps every page alive, so switching tabs does
        // not recreate them.
        requireView().findViewById<ViewPager>(R.id.viewpager).offscreenPageLimit = 3


        val commonNavigator = CommonNavigator(requireActivity())
        commonNavigator.scrollPivotX = 0.65f
        commonNavigator.leftPadding = 1
        commonNavigator.rightPadding = 1
        // With adjustMode off, titles keep their own widths and the strip can scroll instead of
        // splitting the width evenly.
        commonNavigator.adjustMode = false
        commonNavigator.skimOver = false
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return mDataList!!.size
            }

            override fun getTitleView(context: Context?, index: Int): IPagerTitleView? {
                return MyPagerTitleView(requireActivity()).getSimplePagerTitleView(
                    mDataList,
                    requireView().findViewById<ViewPager>(R.id.viewpager),
                    index
                )
            }

            override fun getIndicator(context: Context): IPagerIndicator? {
                return MyPagerTitleView(requireActivity()).getLinePagerIndicator()
            }


        }

        requireView().findViewById<MagicIndicator>(R.id.magic_indicator).navigator = commonNavigator

        // Each of the three pager callbacks is forwarded to the indicator so its line and selected
        // title follow the pager.
        requireView().findViewById<ViewPager>(R.id.viewpager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
                requireView().findViewById<MagicIndicator>(R.id.magic_indicator).onPageScrollStateChanged(state)
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                requireView().findViewById<MagicIndicator>(R.id.magic_indicator)
                    .onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageSelected(position: Int) {
                requireView().findViewById<MagicIndicator>(R.id.magic_indicator).onPageSelected(position)
                // Pages 0 and 1, the two HomeChild1Fragment pages, show the address and search
                // controls and hide the introduce link; page 2 reverses this. Any other position
                // leaves visibility unchanged.
                when (position) {
                    0 -> {
                        requireView().findViewById<TextView>(R.id.tv_address).visibility = View.VISIBLE
                        requireView().findViewById<ImageView>(R.id.iv_search).visibility = View.VISIBLE
                        requireView().findViewById<TextView>(R.id.tv_jieshao).visibility = View.GONE

                    }
                    1 -> {
                        requireView().findViewById<TextView>(R.id.tv_address).visibility = View.VISIBLE
                        requireView().findViewById<ImageView>(R.id.iv_search).visibility = View.VISIBLE
                        requireView().findViewById<TextView>(R.id.tv_jieshao).visibility = View.GONE
                    }
                    2 -> {
                        requireView().findViewById<TextView>(R.id.tv_address).visibility = View.GONE
                        requireView().findViewById<ImageView>(R.id.iv_search).visibility = View.GONE
                        requireView().findViewById<TextView>(R.id.tv_jieshao).visibility = View.VISIBLE
                    }
                }
            }

        })

        // Creates two HomeChild1Fragment pages with index 0 and 1 in their arguments, then the
        // HomeChild2Fragment page, so fragmentList lines up with the three titles.
        for (i in 0 until 2) {
            var fragment = HomeChild1Fragment()
            var bundle = Bundle()
            bundle.putInt("index", i)
            fragment.arguments = bundle
            fragmentList.add(fragment)
        }
        val fragment = HomeChild2Fragment()
        fragmentList.add(fragment)
        // The pages reach the adapter only after the pager, navigator and listener are set up.
        adapter?.bind(fragmentList)
        requireView().findViewById<ViewPager>(R.id.viewpager).currentItem = 0

        // Runs last; the picker columns stay empty until the response arrives.
        getCityFromServer()

    }

    /**
     * Builds the picker content once. The left column lists cities, the right column shows the
     * children of the selected city, and two current-location labels both show the stored
     * location_city.
     */
    fun showAddressDialog(){
        dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_item_home, null)
        val rvLeft = dialogView?.findViewById<RecyclerView>(R.id.rv_left)
        val rvRight = dialogView?.findViewById<RecyclerView>(R.id.rv_right)
        val tvDangqian = dialogView?.findViewById<TextView>(R.id.tv_dangqian)
        val tvDangqian2 = dialogView?.findViewById<TextView>(R.id.tv_dangqian2)
        rvLeft?.layoutManager = LinearLayoutManager(requireActivity())
        rvRight?.layoutManager = LinearLayoutManager(requireActivity())
        rvLeft?.adapter = leftAdapter
        rvRight?.adapter = rightAdapter
        tvDangqian?.text = PreferenceUtils.getString("location_city")

        leftAdapter.setOnItemClickListener(object :  BaseQuickAdapter.OnItemClickListener{
            override fun onItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                // Clears every selected flag before marking the tapped one, so exactly one left
                // item is selected. notifyDataSetChanged redraws all rows because two of them
                // change.
                for (i in leftAdapter.data) {
                    i.selected = false
                }
                leftAdapter.data[position].selected = true
                leftAdapter.notifyDataSetChanged()
                // The right column is replaced by the tapped city's child list; for example,
                // tapping position 2 shows data[2].child.
                rightAdapter.setNewData(leftAdapter.data[position].child)

            }

        })
        rightAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener{
            override fun onItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                dialog?.dissmiss()
                // Right items are cast to CityBean.ChildBean. The chosen name goes to the label
                // and to every HomeChild1Fragment page, while the type check skips the
                // HomeChild2Fragment page.
                requireView().findViewById<TextView>(R.id.tv_address).text = (rightAdapter.data[position] as CityBean.ChildBean).name

                for (f in fragmentList){
                    if (f is HomeChild1Fragment) {
                        f.refresh((rightAdapter.data[position] as CityBean.ChildBean).name)
                    }
                }
            }
        })
        // Both current-location labels behave the same way: they dismiss the popup and use the
        // stored location_city for the label and for the refresh of each HomeChild1Fragment page.
        tvDangqian?.onClick {
            dialog?.dissmiss()
            requireView().findViewById<TextView>(R.id.tv_address).text = PreferenceUtils.getString("location_city")

            for (f in fragmentList){
                if (f is HomeChild1Fragment) {
                    f.refresh(PreferenceUtils.getString("location_city"))
                }
            }
        }
        tvDangqian2?.onClick {
            dialog?.dissmiss()
            requireView().findViewById<TextView>(R.id.tv_address).text = PreferenceUtils.getString("location_city")

            for (f in fragmentList){
                if (f is HomeChild1Fragment) {
                    f.refresh(PreferenceUtils.getString("location_city"))
                }
            }
        }



    }

    /**
     * Reads the stored location_city on each call, so it reflects whatever was saved before it
     * runs.
     */
    fun setAddress(){
        requireView().findViewById<TextView>(R.id.tv_address).text = PreferenceUtils.getString("location_city")
    }

    /**
     * Delivered on the main thread, which setAddress needs because it touches a view. Only the one
     * matching message triggers it; any other message is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(messageEvent: MessageEvent) {
        when (messageEvent.getMesage()) {
            "定位成功" -> {
                setAddress()
                Log.d("lcx","------------------------定位成功-------location_city-")
            }
        }
    }

    fun getCityFromServer(){
        var params = HttpParams()
        params.put("token", AccountUtils.getUserToken())
        // The request is tagged with the host activity, and the user token is its only parameter.
        OkGo.post<BaseResponse<List<CityBean>>>("https://backend.example/index.php//Api/Show/get_filter_city_list")
            .tag(requireActivity())
            .params(params)
            .execute(object : JsonCallback<BaseResponse<List<CityBean>>>(requireActivity()) {
                override fun onSuccess(data: BaseResponse<List<CityBean>>?) {
                    data?.data?.let {
                        // The first city is preselected and its children are shown on the right,
                        // matching what the left click handler does. An empty list makes it[0]
                        // throw before either adapter changes, and the catch leaves both columns
                        // as they were. A null body or null data skips the block.
                        try {
                            it[0].selected = true
                            leftAdapter.setNewData(it)
                            rightAdapter.setNewData(it[0].child)
                        }catch (e: Exception){

                        }
                    }
                }
            })
    }

}
