/*
 * Loads the invite data list for the hosting DistributionActivity and shows it in a RecyclerView.
 * lazyLoad builds the adapter and pull-to-refresh, then calls getNet, which passes the user token
 * to the presenter. The presenter then answers through setData. The presenter is attached in
 * initView and detached in onDestroy.
 */
package com.dorromex.yiguo.ui.fragment

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.dorromex.yiguo.R
import com.dorromex.yiguo.adapter.DistributionAdapter2
import com.dorromex.yiguo.base.BaseFragment
import com.dorromex.yiguo.base.IBaseView
import com.dorromex.yiguo.bean.First
import com.dorromex.yiguo.bean.TGBean
import com.dorromex.yiguo.mvp.contract.Distribution1Contract
import com.dorromex.yiguo.mvp.presenter.Distribution1Presenter
import com.dorromex.yiguo.ui.activity.DistributionActivity
import com.dorromex.yiguo.utils.AccountUtils
import com.lzy.okgo.model.HttpParams
import kotlinx.android.synthetic.main.fragment_distribution2.*

class Distribution3Fragment : BaseFragment(), Distribution1Contract.View {

    var act2: DistributionActivity? = null
    lateinit var adapter: DistributionAdapter2
    var list = ArrayList<First>()

    // Shows the dt and time views only when second_list has entries, then replaces the adapter's
    // rows. Any exception hides both views instead, including the adapter not yet being created by
    // lazyLoad.
    override fun setData(info: TGBean) {
        try {
            if (info.second_list.size > 0) {
                dt.visibility = View.VISIBLE
                time.visibility = View.VISIBLE
            } else {
                dt.visibility = View.GONE
                time.visibility = View.GONE
            }
            adapter.setNewData(info.second_list)
        } catch (e: Exception) {
            dt.visibility = View.GONE
            time.visibility = View.GONE
        }
    }

    // Built on first use, which needs the fragment attached to an activity.
    private val mPresenter by lazy { Distribution1Presenter(requireActivity()) }

    override fun initView() {
        mPresenter.attachView(this)
    }

    override fun lazyLoad() {
        // This cast throws if the fragment sits in any other activity.
        act2 = activity as DistributionActivity

        rv.layoutManager = LinearLayoutManager(requireActivity())
        adapter = DistributionAdapter2(list)
        adapter.bindToRecyclerView(rv)
        // Shown by the adapter whenever it has no rows.
        adapter.setEmptyView(R.layout.empty_layout)

        refreshLayout.setOnRefreshListener {
            getNet()
            // Stops the refresh indicator after 2000 ms, whether or not the request has returned.
            refreshLayout.finishRefresh(2000)
        }
        // Item clicks are intentionally ignored
        adapter.setOnItemClickListener { _, _, _ -> }
        getNet()
    }

    private fun getNet() {
        val params = HttpParams()
        params.put("token", AccountUtils.getUserToken())
        mPresenter.getData("/Api/Invite/get_invite_data", params)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaching stops the presenter from calling setData after the views are gone.
        mPresenter.detachView()
    }

    override fun getLayoutId(): Int = R.layout.fragment_distribution2
}
