/*
 * Shows one tab of a paged, location-based list of HomeChildBean entries and a tip banner above
 * it. initView reads the saved coordinates and city, takes the tab index from the arguments,
 * attaches the presenter, and wires the adapter and the pull-to-refresh and load-more handlers.
 * The presenter answers through setData, which fills the list, and through setIndexTips, which
 * stores sex, VIP, verification and free-view values. The item click handlers read those stored
 * values. The page number lives in getP/setP and is shared by the refresh, load-more and setData
 * paths. The presenter must be attached before the first getData call.
 */
package com.dorromex.yiguo.ui.fragment

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.baidu.location.LocationClient
import com.dorromex.yiguo.MainActivity
import com.dorromex.yiguo.R
import com.dorromex.yiguo.adapter.HomeChild1adapter
import com.dorromex.yiguo.base.BaseFragment
import com.dorromex.yiguo.bean.HomeChildBean
import com.dorromex.yiguo.bean.TipsBean
import com.dorromex.yiguo.mvp.contract.HomeChild1Contract
import com.dorromex.yiguo.mvp.presenter.HomeChild1Presenter
import com.dorromex.yiguo.ui.activity.AuthenticationZR2Activity
import com.dorromex.yiguo.ui.activity.Authentication2Activity
import com.dorromex.yiguo.ui.activity.UserInfoManActivity
import com.dorromex.yiguo.ui.activity.VipActivity
import com.dorromex.yiguo.utils.DialogCallBack
import com.dorromex.yiguo.utils.PreferenceUtils
import com.dorromex.yiguo.utils.ToastUtils
import com.dorromex.yiguo.widget.MyDialog

import kotlinx.android.synthetic.main.fragment_home_child11.*

import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.support.v4.startActivity

class HomeChild1Fragment:BaseFragment(), HomeChild1Contract.View {
    /**
     * Built lazily, on first use, because it needs requireActivity; initView then attaches this
     * view to it.
     */
    private val mPresenter: HomeChild1Presenter by lazy { HomeChild1Presenter(requireActivity()) }
    var mLocationClient: LocationClient? = null
    /**
     * Tab position from the arguments; every request sends index + 1, so tab 0 asks for type 1.
     */
    var index = 0
    /**
     * Holds every page loaded so far; it is cleared only when a page-1 result arrives.
     */
    var list = arrayListOf<HomeChildBean>()
    lateinit var adapter: HomeChild1adapter
    var location_city = ""
    /**
     * Until setIndexTips runs, is_vip, sex, certification_type and look_num stay 0, so an early
     * item click takes the non-male branch and shows the verification dialog.
     */
    private var is_vip = 0
    var lng = ""
    private var sex = 0
    var lat = ""
    private var certification_type = 0
    private var look_num = 0
    /**
     * Server text shown inside the VIP and verification dialogs.
     */
    var txt = ""
    override fun getLayoutId(): Int {
        return R.layout.fragment_home_child11
    }

    override fun initView() {

        var activity = activity as MainActivity
        lng = PreferenceUtils.getString("lng")
        lat = PreferenceUtils.getString("lat")
        location_city = PreferenceUtils.getString("location_city")
        // The !! throws if the fragment was created without an arguments bundle.
        index = arguments!!.getInt("index")

        mPresenter.attachView(this)
        rv.layoutManager = LinearLayoutManager(requireActivity())
        adapter = HomeChild1adapter()
        adapter.bindToRecyclerView(rv)
        // Resets to page 1 and rereads the stored location, so setData replaces the list;
        // load-more is re-enabled because an earlier empty page may have turned it off.
        refreshLayout.setOnRefreshListener {
            setP(1)
                lng = PreferenceUtils.getString("lng")
                lat = PreferenceUtils.getString("lat")

                location_city = PreferenceUtils.getString("location_city")
                mPresenter.getData(index + 1, location_city, lng, lat, getP())
                // The 2000 ms delay closes the spinner even without a response; setData closes it
                // sooner when data comes.
                refreshLayout.finishRefresh(2000)
                refreshLayout.setEnableLoadMore(true)


        }

        refreshLayout.setOnLoadMoreListener {
            // The total of loaded items, not the size of the last page, decides this: with 7 items
            // no request is sent and load-more is switched off.
            if (list.size < 10) {
                ToastUtils.myToast("没有更多数据了")
                refreshLayout.setEnableLoadMore(false)
            } else {
                lng = PreferenceUtils.getString("lng")
                lat = PreferenceUtils.getString("lat")
                location_city = PreferenceUtils.getString("location_city")
               // Advances the page before the request, e.g. from 2 to 3; setData rolls it back if
               // that page comes back empty.
               var  p = getP()
                p++
                setP(p)
                mPresenter.getData(index + 1, location_city, lng, lat, getP())

            }
            refreshLayout.finishLoadMore(2000)


        }
        // Without free views left, men are prompted to buy VIP and others to get verified
        adapter.setOnItemClickListener { _, _, position ->
            if (sex==1){
                if (is_vip ==0&&look_num==0){
                    MyDialog(requireActivity()).sexTishiVIP(txt,object :DialogCallBack{
                        override fun onConfirm() {
                            startActivity<VipActivity>("gbnum" to "0")
                        }
                    })
                }else{
                    val bean = adapter.data[position]
                    startActivity<UserInfoManActivity>(
                        "member_id" to bean.id, "use_visited" to "1"
                    )
                }
            }else{
                if (certification_type ==0&&look_num==0) {
                    MyDialog(requireActivity()).sexTishiZR(txt,object :DialogCallBack{
                        override fun onConfirm() {
                            startActivity<Authentication2Activity>()
                        }
                    })
                }else{
                    val bean = adapter.data[position]
                    startActivity<UserInfoManActivity>(
                        "member_id" to bean.id, "use_visited" to "1"
                    )
                }
            }

        }
        // Clicks on child views inside an item follow the same VIP and verification rules as
        // clicks on the whole row.
        adapter.setOnItemChildClickListener { _, _, position ->
            if (sex==1){
                if (is_vip ==0&&look_num==0){
                    MyDialog(requireActivity()).sexTishiVIP(txt,object :DialogCallBack{
                        override fun onConfirm() {
                            startActivity<VipActivity>("gbnum" to "0")
                        }
                    })
                }else{
                    val bean = adapter.data[position]
                    startActivity<UserInfoManActivity>(
                        "member_id" to bean.id, "use_visited" to "1"
                    )
                }
            }else{
                if (certification_type ==0&&look_num==0) {
                    MyDialog(requireActivity()).sexTishiZR(txt,object :DialogCallBack{
                        override fun onConfirm() {
                            startActivity<Authentication2Activity>()
                        }
                    })
                }else{
                    val bean = adapter.data[position]
                    startActivity<UserInfoManActivity>(
                        "member_id" to bean.id, "use_visited" to "1"
                    )
                }
            }
        }

        // The first fetch here only runs when a city is already saved; lazyLoad fetches whether or
        // not it is set.
        if (location_city.length > 0) {
            mPresenter.getData(
                index + 1, location_city, lng, lat, getP()
            )
        }

    }

    override fun lazyLoad() {

        mPresenter.getData(
            index + 1, location_city, lng, lat, getP()
        )
    }

    /**
     * The passed city replaces the stored one for this request, and the list restarts at page 1.
     */
    fun refresh(city: String) {

        lng = PreferenceUtils.getString("lng")
        lat = PreferenceUtils.getString("lat")
        location_city = PreferenceUtils.getString("location_city")
        location_city = city
        setP(1)
        mPresenter.getData(index + 1, location_city, lng, lat, getP())
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with attachView in initView.
        mPresenter.detachView()
    }

    /**
     * A page-1 result replaces the list; a later page appends. An empty later page steps the page
     * back, e.g. from 3 to 2, and disables load-more.
     */
    override fun setData(info: List<HomeChildBean>) {
        if (getP() == 1) {
            refreshLayout.finishRefresh()
            list.clear()
        } else {
            refreshLayout.finishLoadMore()
            if (info.size == 0) {
                setP(getP() - 1)
                ToastUtils.myToast("没有更多数据了")
                refreshLayout.setEnableLoadMore(false)
            }
        }

        list.addAll(info)

        // The empty layout is set only when nothing at all has loaded, not when just a later page
        // is empty.
        if (list.size == 0) {
            adapter.setEmptyView(R.layout.empty_layout)
        }
        adapter.setNewData(list)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the free-view count and status are read again after the user
        // comes back from another screen.
        mPresenter.get_index_tips()
    }

    /**
     * Accessors for the values stored by setIndexTips; the click handlers read the fields
     * directly.
     */
    fun is_vip(): Int {
        return is_vip
    }

    fun set_vip(is_vip: Int) {
        this.is_vip = is_vip
    }

    fun getLook_num(): Int {
        return look_num
    }

    fun setLook_num(look_num: Int) {
        this.look_num = look_num
    }

    fun getSex(): Int {
        return sex
    }

    fun setSex(sex: Int) {
        this.sex = sex
    }

    fun getCertification_type(): Int {
        return certification_type
    }

    fun setCertification_type(certification_type: Int) {
        this.certification_type = certification_type
    }
    /**
     * Stores the values the click handlers check, then sets the banner. When sex is 1 and the user
     * is not VIP, it shows the remaining free views with a VIP link. For any other sex value with
     * no verification, it shows a verification link. Otherwise the banner is hidden.
     */
    override fun setIndexTips(bean: TipsBean) {
        sex=bean.sex
        is_vip=bean.is_vip
        look_num=bean.look_num
        txt = bean.text
        certification_type=bean.certification_type
        if (bean.sex==1){
            if (is_vip==0){
                ll_tips.visibility=View.VISIBLE
                // With look_num 3, the banner shows the count 3 within the fixed text.
                tv_tips.text = "今日还能免费查看资料"+bean.look_num+"次"
                iv_tips.setImageResource(R.mipmap.home_icon_ckcs)
                tv_sb.text = "开通会员无限查看"
                // Each call sets a new click listener on the banner, replacing the previous one.
                ll_tips.onClick {
                    startActivity<VipActivity>()
                }
            }else{
                ll_tips.visibility=View.GONE
            }


        }else{
            if (bean.certification_type == 0) {
                ll_tips.visibility=View.VISIBLE
                tv_tips.text = "真人认证可提高曝光率"
                iv_tips.setImageResource(R.mipmap.home_icon_zrrz)
                tv_sb.text = "马上认证"
                ll_tips.onClick {
                    startActivity<AuthenticationZR2Activity>()
                }
            }else{
                ll_tips.visibility=View.GONE
            }
        }
    }


}
