/*
 * Shows a ranked member list with the current user's own rank card in a header, and decides
 * whether tapping a member opens their profile or shows a dialog first. The presenter is attached
 * in initView and detached in onDestroy. List data comes through setData, both on lazy load and on
 * pull-to-refresh. Tip flags come through setIndexTips; they are requested in initView and again
 * on every onResume. The item click handler reads those flags from the fields.
 */
package com.dorromex.yiguo.ui.fragment

import androidx.recyclerview.widget.LinearLayoutManager
import com.dorromex.yiguo.R
import com.dorromex.yiguo.adapter.HomeChild2adapter
import com.dorromex.yiguo.base.BaseFragment
import com.dorromex.yiguo.bean.HomeChildBean2
import com.dorromex.yiguo.bean.TipsBean
import com.dorromex.yiguo.mvp.contract.HomeChild2Contract
import com.dorromex.yiguo.mvp.presenter.HomeChild2Presenter
import com.dorromex.yiguo.ui.activity.Authentication2Activity
import com.dorromex.yiguo.ui.activity.UserInfoManActivity
import com.dorromex.yiguo.ui.activity.VipActivity
import com.dorromex.yiguo.utils.PreferenceUtils
import com.dorromex.yiguo.utils.XImage
import com.dorromex.yiguo.widget.MyDialog
import kotlinx.android.synthetic.main.fragment_home_child2.*
import org.jetbrains.anko.support.v4.startActivity

class HomeChild2Fragment : BaseFragment(), HomeChild2Contract.View {

    internal val adapter: HomeChild2adapter by lazy { HomeChild2adapter() }
    /**
     * Built on first use from the host activity, which requireActivity demands is attached;
     * initView is the first place it is touched.
     */
    private val mPresenter by lazy { HomeChild2Presenter(requireActivity()) }

    /**
     * These fields are written only by setIndexTips. Until that reply arrives they keep these
     * defaults, so a tap takes the non-1 sex branch and, with certification_type and look_num both
     * 0, shows the certification dialog.
     */
    var is_vip =0
    var look_num =0
    var sex =0
    var txt=""
    var certification_type=0

    override fun getLayoutId(): Int = R.layout.fragment_home_child2

    override fun initView() {
        mPresenter.attachView(this)
        rv.layoutManager = LinearLayoutManager(requireActivity())
        rv.adapter = adapter
        // Resetting p to 1 makes the following setData replace the list instead of appending.
        swipeRefreshLayout.setOnRefreshListener { p = 1;mPresenter.getData() }


        // With sex 1, a user who is not VIP and has no views left gets the VIP dialog. Otherwise
        // an unverified user with no views left gets the certification dialog. For example, sex=1,
        // is_vip=0 and look_num=3 opens the profile directly.
        adapter.setOnItemClickListener { _, view, position ->
            if (sex==1){
                if (is_vip==0&&look_num==0){
                    MyDialog(requireActivity()).sexTishiVIP(txt){
                        startActivity<VipActivity>("gbnum" to "0")
                    }
                }else{
                    startActivity<UserInfoManActivity>("member_id" to adapter.data[position].id,"use_visited" to "1")
                }
            }else{
                if (certification_type==0&&look_num==0){
                    MyDialog(requireActivity()).sexTishiZR(txt){
                        startActivity<Authentication2Activity>()
                    }
                }else{
                    startActivity<UserInfoManActivity>("member_id" to adapter.data[position].id,"use_visited" to "1")
                }
            }
        }

        mPresenter.get_index_tips()
        iv_head.setOnClickListener {
            // The header avatar opens the user's own profile, using the member id read from
            // preferences.
            startActivity<UserInfoManActivity>("member_id" to PreferenceUtils.getString("user_member_id"),"use_visited" to "1")
        }


    }

    override fun lazyLoad() {
        // The spinner started here is cleared in setData.
        swipeRefreshLayout.isRefreshing = true
        mPresenter.getData()
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }


    override fun setData(info: HomeChildBean2) {
        swipeRefreshLayout.isRefreshing = false
        //设置数据,如果是第一页数据,那么清空数据源.
        if (p == 1) {
            adapter.setNewData(info.list)
            // The empty view is set only when the first page comes back empty.
            if (info.list.isEmpty()) adapter.emptyView = emptyView
        } else {
            adapter.addData(info.list)
        }
        mCurrentCounter = adapter.data.size

        // Only the first entry of my_list fills the header. Its sex is compared as the string "1",
        // while the tips sex is an Int.
        if (info.my_list.isNotEmpty()){
            var ziji = info.my_list[0]
            if (ziji.sex =="1"){
                XImage.headImageMen(iv_head,ziji.photo_path)
                val d = resources.getDrawable(R.mipmap.com_icon_gfz_b)
                tv_time.setCompoundDrawablesWithIntrinsicBounds(d,null,null,null)
            }else{
                XImage.headImageWomen(iv_head,ziji.photo_path)
                val d = resources.getDrawable(R.mipmap.com_icon_gmz_b)
                tv_time.setCompoundDrawablesWithIntrinsicBounds(d,null,null,null)
            }
            tv_time.text = ziji.integral_num
            tv_name.text = ziji.nick_name
            // For example, rank 3 gives "第3名".
            tv_top.text = "第${ziji.rank}名"
            tv_top_2.text = "距上名·${ziji.next_number}"
        }

    }

    /**
     * Only the click-gating fields are updated; the list is not reloaded.
     */
    override fun setIndexTips(bean: TipsBean) {
        sex = bean.sex
         is_vip = bean.is_vip
         look_num = bean.look_num
        txt = bean.text
        certification_type = bean.certification_type

    }

    override fun onResume() {
        super.onResume()
         mPresenter.get_index_tips()
    }

}
