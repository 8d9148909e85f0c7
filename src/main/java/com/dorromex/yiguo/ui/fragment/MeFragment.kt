/*
 * Builds the user's own "me" screen: profile header, counter badges, membership or certification
 * panel, and a four-column grid of album photos capped at eight tiles. lazyLoad chooses which
 * layout blocks are visible from the "sex" value stored through MMkvUtils, then wires click
 * handlers that open other activities. update and update2 send token-bearing requests through
 * MePresenter, and the results come back through the MeContract.View callbacks setData and
 * setData2. The profile callback fills member_id, gbnum and myInfo, which the click handlers read.
 * Until it has run, those handlers pass empty strings or null as extras. The presenter is attached
 * in initView and detached in onDestroy.
 */
package com.dorromex.yiguo.ui.fragment

import android.util.Log
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import com.dorromex.yiguo.MainActivity
import com.dorromex.yiguo.R
import com.dorromex.yiguo.adapter.ImageAdapter
import com.dorromex.yiguo.base.BaseFragment
import com.dorromex.yiguo.bean.ImageListBean
import com.dorromex.yiguo.bean.MyInfoBean
import com.dorromex.yiguo.ease.DemoHelper
import com.dorromex.yiguo.mvp.contract.MeContract
import com.dorromex.yiguo.mvp.presenter.MePresenter
import com.dorromex.yiguo.ui.activity.AlbumActivity
import com.dorromex.yiguo.ui.activity.AppointmentActivity
import com.dorromex.yiguo.ui.activity.Authentication2Activity
import com.dorromex.yiguo.ui.activity.AuthenticationActivity
import com.dorromex.yiguo.ui.activity.BlacklistActivity
import com.dorromex.yiguo.ui.activity.DetailedActivity
import com.dorromex.yiguo.ui.activity.DetailedActivity2
import com.dorromex.yiguo.ui.activity.DistributionActivity
import com.dorromex.yiguo.ui.activity.DynamicActivity
import com.dorromex.yiguo.ui.activity.FeedBackActivity
import com.dorromex.yiguo.ui.activity.FruitBasketActivity
import com.dorromex.yiguo.ui.activity.FruitBasketActivity2
import com.dorromex.yiguo.ui.activity.ImageExhibitionActivity2
import com.dorromex.yiguo.ui.activity.InviteFriendsActivity
import com.dorromex.yiguo.ui.activity.MyChatActivity
import com.dorromex.yiguo.ui.activity.MyInfoActivity
import com.dorromex.yiguo.ui.activity.MyShowActivity
import com.dorromex.yiguo.ui.activity.SettingActivity
import com.dorromex.yiguo.ui.activity.UserInfoManActivity
import com.dorromex.yiguo.ui.activity.VipActivity
import com.dorromex.yiguo.utils.AccountUtils
import com.dorromex.yiguo.utils.DrawableUtils
import com.dorromex.yiguo.utils.MMkvUtils
import com.dorromex.yiguo.utils.PreferenceUtils
import com.dorromex.yiguo.utils.XImage
import com.dorromex.yiguo.widget.MyDialog
import com.lzy.okgo.model.HttpParams

import kotlinx.android.synthetic.main.fragment_me.*

import org.jetbrains.anko.startActivity
import org.jetbrains.anko.sdk27.coroutines.onClick

class MeFragment : BaseFragment(), MeContract.View {

    /**
     * Created in lazyLoad, so it is null before then; setData reaches it only through safe calls.
     */
    var adapter: ImageAdapter? = null
    var myInfo: MyInfoBean? = null
    /**
     * Set to "1" only by onHiddenChanged(false) and back to "0" when hidden; setData(MyInfoBean)
     * shows the eject dialog only while it is "1", so no dialog appears before the fragment has
     * been unhidden once.
     */
    var hiddenStr: String = "0"
    /**
     * Holds is_album from the last profile response.
     */
    var iamge_type = "0"
    /**
     * Trimmed copy of the album list, at most eight entries, handed to the adapter by setData.
     */
    var list2 = arrayListOf<ImageListBean>()
    /**
     * diamond_num from the last profile response, passed to VipActivity as the "gbnum" extra;
     * empty until the first response.
     */
    var gbnum = ""
    /**
     * id from the last profile response, passed to UserInfoManActivity; empty until the first
     * response.
     */
    var member_id = ""
    /**
     * Backing list given to the adapter when it is created; it stays empty here, and setData later
     * replaces the adapter data with list2.
     */
    var list = arrayListOf<ImageListBean>()
    /**
     * Touching mPresenter here creates it through the lazy delegate, so requireActivity must
     * already be available at this point.
     */
    override fun initView() {
        mPresenter.attachView(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_me
    }

    override fun lazyLoad() {
        dl.onClick {
            requireActivity().startActivity<DistributionActivity>()
        }
        dlzq.onClick {
            requireActivity().startActivity<DistributionActivity>()
        }
        dlzq2.onClick {
            requireActivity().startActivity<DistributionActivity>()
        }
        dl6.onClick {
            requireActivity().startActivity<DistributionActivity>()
        }
        // The host activity must be MainActivity; any other host makes this cast throw.
        val activity1 = activity as MainActivity
        shangc.onClick {
            activity1.openImage()
        }
        // Read once per lazyLoad; the black click handler captures this value, so a later change
        // in storage takes effect only when lazyLoad runs again.
        val sex = MMkvUtils.getMMkvData("sex", "0")
        // "1" shows the nan/ll2 blocks with a blacklist entry; any other value, including the
        // default "0", shows ll1/nv with an album-privacy entry.
        if (sex.equals("1")) {
            nan.visibility = View.VISIBLE
            black.text = "黑名单"
            DrawableUtils.setTextImage(
                requireActivity(),
                R.mipmap.me_icon_hmd,
                black,
                0
            )
            ll1.visibility = View.GONE
            nv.visibility = View.GONE
            ll2.visibility = View.VISIBLE
        } else {
            black.text = "相册隐私"
            DrawableUtils.setTextImage(
                requireActivity(),
                R.mipmap.me_icon_xcys,
                black,
                0
            )
            nan.visibility = View.GONE
            ll1.visibility = View.VISIBLE
            nv.visibility = View.VISIBLE
            ll2.visibility = View.GONE
        }

        black.onClick {
            if (sex.equals("1")) {
                requireActivity().startActivity<BlacklistActivity>()
            } else {
                activity1.openImage()
            }
        }


        // Four columns, so the eight-tile cap from setData fills two full rows.
        rv.layoutManager = GridLayoutManager(requireActivity(), 4)
        //实例化适配器
        adapter = ImageAdapter(list)
        adapter?.bindToRecyclerView(rv) //设置显示数据的列表
        // setData gives the eighth tile a num equal to the number of photos not shown. With 11
        // photos that tile has num 3 and opens AlbumActivity. Tiles with num 0, including the
        // eighth when there are exactly 8 photos, open ImageExhibitionActivity2 at their position.
        adapter?.setOnItemClickListener { adapter, _, position ->
            if ((adapter.data[position] as ImageListBean).num!=0) {
                requireActivity().startActivity<AlbumActivity>()
            } else {
                requireActivity().startActivity<ImageExhibitionActivity2>("num" to position)
            }
        }

        // All six profile views (head, head2, name, name2, zl, zl2) open the same screen with
        // member_id.
        head.onClick {
            requireActivity().startActivity<UserInfoManActivity>("member_id" to member_id)
        }
        head2.onClick {
            requireActivity().startActivity<UserInfoManActivity>("member_id" to member_id)
        }
        name.onClick {
            requireActivity().startActivity<UserInfoManActivity>("member_id" to member_id)
        }
        name2.onClick {
            requireActivity().startActivity<UserInfoManActivity>("member_id" to member_id)
        }
        zl.onClick {
            requireActivity().startActivity<UserInfoManActivity>("member_id" to member_id)
        }
        zl2.onClick {
            requireActivity().startActivity<UserInfoManActivity>("member_id" to member_id)
        }

        // myInfo is null until setData(MyInfoBean) has run.
        my_info2.onClick {
            requireActivity().startActivity<MyInfoActivity>("myBean" to myInfo)
        }
        my_info.onClick {
            requireActivity().startActivity<MyInfoActivity>("myBean" to myInfo)
        }

        // vip_center, vip3 and ll2 all open VipActivity with the current diamond count.
        vip_center.onClick {
            requireActivity().startActivity<VipActivity>("gbnum" to gbnum)
        }
        vip3.onClick {
            requireActivity().startActivity<VipActivity>("gbnum" to gbnum)
        }
        yh.onClick {
            requireActivity().startActivity<AppointmentActivity>()
        }
        dt.onClick {
            requireActivity().startActivity<DynamicActivity>("type" to 1)
        }
        // DynamicActivity's follow tabs (type 3) and evaluation tabs (type 2) open beside my posts.
        gz.onClick {
            requireActivity().startActivity<DynamicActivity>("type" to 3)
        }
        pj.onClick {
            requireActivity().startActivity<DynamicActivity>("type" to 2)
        }

        ll2.onClick {
            requireActivity().startActivity<VipActivity>("gbnum" to gbnum)
        }
        gl2.onClick {
            requireActivity().startActivity<FruitBasketActivity2>()
        }
        gl2_num.onClick {
            requireActivity().startActivity<FruitBasketActivity2>()
        }
        gl_nv.onClick {
            requireActivity().startActivity<FruitBasketActivity>()
        }

        gl.onClick {
            requireActivity().startActivity<FruitBasketActivity>()
        }
        gmz2.onClick {
            requireActivity().startActivity<DetailedActivity>()
        }
        gfz.onClick {
            requireActivity().startActivity<DetailedActivity>()
        }

        gmz.onClick {
            requireActivity().startActivity<DetailedActivity2>()
        }

        gmz12.onClick {
            requireActivity().startActivity<DetailedActivity2>()
        }
        jm.onClick {
            requireActivity().startActivity<MyShowActivity>()
        }
        setting.onClick {
            requireActivity().startActivity<SettingActivity>()
        }
        jyfk.onClick {
            requireActivity().startActivity<FeedBackActivity>()
        }
        chat.onClick {
            requireActivity().startActivity<MyChatActivity>()
        }
        yq.onClick {
            requireActivity().startActivity<InviteFriendsActivity>()
        }

        vip_center2.onClick {
            requireActivity().startActivity<AuthenticationActivity>()
        }
        zr.onClick {
            requireActivity().startActivity<AuthenticationActivity>()
        }
        ll1.onClick {
            requireActivity().startActivity<Authentication2Activity>()
        }
    }

    /**
     * Built on first access with the host activity as its argument, which happens in initView.
     */
    private val mPresenter: MePresenter by lazy {
        MePresenter(requireActivity())
    }

    /**
     * Runs only on show/hide changes, not on first display, which is why hiddenStr starts at "0".
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        Log.d("lcx", "---hidden---" + hidden)
        if (hidden) {
            hiddenStr = "0"
        } else {
            hiddenStr = "1"
        }

    }

    /**
     * Receives the album list. An empty list shows the kon2, kon3 and kon5 placeholders and only
     * notifies the adapter. A non-empty list hides them and swaps in list2.
     */
    override fun setData(info: ArrayList<ImageListBean>) {
        // Cleared first so repeated responses do not accumulate tiles.
        list2.clear()
        if (info.size == 0) {
            kon2.visibility = View.VISIBLE
            kon3.visibility = View.VISIBLE
            kon5.visibility = View.VISIBLE
            adapter?.notifyDataSetChanged()
        } else {
            // Fewer than 8 photos are copied as they are. Otherwise indices 0–6 are added, index 7
            // gets num = size − 8 and is added, and index 8 hits the break. For 12 photos: seven
            // plain tiles plus one with num 4.
            if (info.size < 8) {
                list2.addAll(info)
            } else {
                // 只显示前 8 张，第 8 张记录剩余数量
                for ((i, k) in info.withIndex()) {
                    if (i == 7) {
                        // This writes into the bean from the incoming list itself, not into a
                        // copy.
                        k.num = info.size - 8
                        list2.add(k)
                    } else {
                        if (i >= 7) {
                            break
                        }
                        list2.add(k)
                    }
                }

            }

            kon2.visibility = View.GONE
            kon3.visibility = View.GONE
            kon5.visibility = View.GONE
            adapter?.setNewData(list2)
        }

    }

    /**
     * Refreshes only the three counter badges. A value of exactly "0" hides a badge; any other
     * string is shown as its text.
     */
    override fun setData2(info: MyInfoBean) {
        if (info!!.appointment_num.equals("0")) {
            num1.visibility = View.GONE
        } else {
            num1.text = info!!.appointment_num
            num1.visibility = View.VISIBLE
        }
        if (info!!.show_num.equals("0")) {
            num2.visibility = View.GONE
        } else {
            num2.text = info!!.show_num
            num2.visibility = View.VISIBLE
        }
        if (info!!.dynamic_num.equals("0")) {
            num3.visibility = View.GONE
        } else {
            num3.text = info!!.dynamic_num
            num3.visibility = View.VISIBLE
        }
    }

    /**
     * Main profile callback. It may show the eject dialog, stores ids for the click handlers,
     * syncs name and avatar to local stores, then fills the header, badges and either the
     * membership panel or the certification panel.
     */
    override fun setData(info: MyInfoBean) {
        PreferenceUtils.getString("id")
        // The dialog needs both is_eject "1" and a visible fragment; it can appear again on every
        // profile response that meets both conditions.
        if (info.is_eject.equals("1")) {
            if (hiddenStr.equals("1")) {
                MyDialog(requireActivity()).isShow(info.eject_text)
            }
        }

        gbnum = info.diamond_num
        member_id = info.id


        // is_photo "3" and "2" show different status drawables on both avatars; any other value
        // hides them.
        if (info.is_photo.equals("3")) {
            shz.visibility = View.VISIBLE
            shz2.visibility = View.VISIBLE
            shz.setImageResource(R.drawable.iconshz)
            shz2.setImageResource(R.drawable.iconshz)
        } else if (info.is_photo.equals("2")) {
            shz.visibility = View.VISIBLE
            shz2.visibility = View.VISIBLE
            shz.setImageResource(R.drawable.iconwtg)
            shz2.setImageResource(R.drawable.iconwtg)
        } else {
            shz.visibility = View.GONE
            shz2.visibility = View.GONE
        }
        // Pushes nickname and avatar to the DemoHelper profile manager and saves them, with
        // is_state, under the preference keys "headPic", "nickname" and "user_is_state".
        DemoHelper.getInstance().userProfileManager.updateCurrentUserNickName(info.nick_name)
        DemoHelper.getInstance().userProfileManager.setCurrentUserAvatar(info.photo_path)
        PreferenceUtils.putString("headPic", info.photo_path)
        PreferenceUtils.putString("user_is_state", info.is_state)
        PreferenceUtils.putString("nickname", info.nick_name)



        // Same badge rules as setData2, applied to this response.
        if (info.appointment_num.equals("0")) {
            num1.visibility = View.GONE
        } else {
            num1.text = info!!.appointment_num
            num1.visibility = View.VISIBLE
        }
        if (info.show_num.equals("0")) {
            num2.visibility = View.GONE
        } else {
            num2.text = info!!.show_num
            num2.visibility = View.VISIBLE
        }
        if (info.dynamic_num.equals("0")) {
            num3.visibility = View.GONE
        } else {
            num3.text = info!!.dynamic_num
            num3.visibility = View.VISIBLE
        }

        myInfo = info
        iamge_type = info.is_album
        // Both avatar views, for the two layout variants, get the same image.
        XImage.headImage(head, info.photo_path, 1)
        XImage.headImage(head2, info.photo_path, 1)
        name.text = info.nick_name
        name2.text = info.nick_name
        gl_nv.text = info.diamond_num
        gl2_num.text = info.diamond_num
        dljine.text = info.agent_num
        zq.text = info.agent_num

        gmz12.text = info.integral_num
        gfz.text = info.integral_num
        // City, birthday and work are joined with "·" into the subtitle of both layouts.
        zl.text = info.city_name + "·" + info.birthday + "·" + info.work
        zl2.text = info.city_name + "·" + info.birthday + "·" + info.work
        // This branch follows the sex field of the response, while lazyLoad chose the visible
        // blocks from the stored value, so the two can disagree.
        if (info.sex.equals("1")) {
            // "0" offers to buy. "1" hides the renew button and shows vip_desc2. "3" keeps the
            // member name and shows the renew button. Any other value shows the expired name with
            // the renew button.
            if (info.is_vip.equals("0")) {
                vip_name.text = "开通会员"
                shifgq.text = "立即开通"
                shifgq.visibility = View.VISIBLE
                line_0.visibility = View.VISIBLE
                vip_desc.visibility = View.VISIBLE
                vip_desc2.visibility = View.GONE
            } else if (info.is_vip.equals("1")) {
                shifgq.text = "立即续费"
                vip_name.text = "异果会员"
                shifgq.visibility = View.GONE
                vip_desc.visibility = View.GONE
                line_0.visibility = View.GONE
                vip_desc2.visibility = View.VISIBLE
            } else if (info.is_vip.equals("3")) {
                shifgq.text = "立即续费"
                vip_name.text = "异果会员"
                shifgq.visibility = View.VISIBLE
                vip_desc.visibility = View.VISIBLE
                line_0.visibility = View.VISIBLE
                vip_desc2.visibility = View.GONE
            } else {
                shifgq.text = "立即续费"
                vip_name.text = "已过期"
                shifgq.visibility = View.VISIBLE
                vip_desc.visibility = View.VISIBLE
                line_0.visibility = View.VISIBLE
                vip_desc2.visibility = View.GONE
            }
            vip_desc.text = info.vip_text
            vip_desc2.text = info.vip_text
        } else {
            // In this branch, is_state "0" and "2" produce the same "立即认证" prompt, "1" offers an
            // upgrade, and "3" shows check2 and hides shengji. Any other value leaves these views
            // as they were.
            mias.text = info.state_text

            when (info.is_state) {
                "0"
                -> {
                    check2.visibility = View.GONE
                    shengji.visibility = View.VISIBLE
                    shengji.text = "立即认证"
                    ll1.setBackgroundResource(R.mipmap.me_icon_zrrz)
                    iamge_zr.setImageResource(R.mipmap.me_icon_rz)
                }
                "1"
                -> {
                    check2.visibility = View.GONE
                    shengji.visibility = View.VISIBLE
                    shengji.text = "升级认证"
                    ll1.setBackgroundResource(R.mipmap.me_icon_zrrz)
                    iamge_zr.setImageResource(R.mipmap.com_icon_zrrz_w)

                }
                "2"
                -> {
                    check2.visibility = View.GONE
                    shengji.visibility = View.VISIBLE
                    shengji.text = "立即认证"
                    ll1.setBackgroundResource(R.mipmap.me_icon_zrrz)
                    iamge_zr.setImageResource(R.mipmap.me_icon_rz)

                }
                "3"
                -> {
                    check2.visibility = View.VISIBLE
                    shengji.visibility = View.GONE
                    ll1.setBackgroundResource(R.mipmap.me_bg_nsrz)
                    iamge_zr.setImageResource(R.mipmap.com_icon_nsrz_w)

                }

            }
        }
    }

    /**
     * getNet and getNet2 send the same personal_center request with only the user token; both
     * responses go to the presenter's getData.
     */
    private fun getNet() {
        val params = HttpParams()
        params.put("token", AccountUtils.getUserToken())
        mPresenter.getData("/Api/User/personal_center", params)
    }

    private fun getNet2() {
        val params = HttpParams()
        params.put("token", AccountUtils.getUserToken())
        mPresenter.getData("/Api/User/personal_center", params)
    }

    /**
     * Requests the album list through getData2; its result is the ArrayList that
     * setData(ArrayList) trims to eight tiles.
     */
    private fun getImage() {
        val params = HttpParams()
        params.put("token", AccountUtils.getUserToken())
        mPresenter.getData2("/Api/User/get_album_list", params)
    }

    /**
     * The presenter is detached here, not when the view is destroyed, so it stays attached across
     * view recreation.
     */
    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
    
    /**
     * Public refresh: one album request plus two identical profile requests, so the profile
     * callbacks can run twice.
     */
    fun update() {
        getImage()
        getNet()
        getNet2()
    }

    /**
     * Lighter refresh: album list plus a single profile request.
     */
    fun update2() {
        getImage()
        getNet2()
    }
}
