/*
 * Shows the invite ranking list and passes the full invite data on to the hosting activity.
 * lazyLoad builds the list, wires pull-to-refresh and sends the first request through the
 * presenter, whose reply arrives in setData. The presenter is attached in initView and detached in
 * onDestroy, and setData relies on the adapter that lazyLoad creates.
 */
package com.dorromex.yiguo.ui.fragment

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorromex.yiguo.R
import com.dorromex.yiguo.adapter.DistributionAdapter
import com.dorromex.yiguo.base.BaseFragment
import com.dorromex.yiguo.bean.Ranking
import com.dorromex.yiguo.bean.TGBean
import com.dorromex.yiguo.mvp.contract.Distribution1Contract
import com.dorromex.yiguo.mvp.presenter.Distribution1Presenter
import com.dorromex.yiguo.ui.activity.DistributionActivity
import com.dorromex.yiguo.utils.AccountUtils
import com.lzy.okgo.model.HttpParams
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class Distribution1Fragment : BaseFragment(), Distribution1Contract.View {
    private val mPresenter: Distribution1Presenter by lazy { Distribution1Presenter(requireActivity()) }
    lateinit var adapter: DistributionAdapter
    var list = ArrayList<Ranking>()
    var act2: DistributionActivity? = null
    /**
     * An empty ranking list hides the three header labels so only the adapter's empty view
     * remains, and any entries show them again. The same bean is then handed to the activity, so
     * the activity sees the data this list was built from.
     */
    override fun setData(info: TGBean) {
        if (info.ranking_list.size > 0) {
            requireView().findViewById<TextView>(R.id.pm).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.rs).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.je).visibility = View.VISIBLE
        } else {
            requireView().findViewById<TextView>(R.id.pm).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.rs).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.je).visibility = View.GONE
        }
        adapter.setNewData(info.ranking_list)
        act2?.setData2(info)
    }

    override fun initView() {
        mPresenter.attachView(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_distribution1
    }

    override fun lazyLoad() {
        // The fragment must be hosted by DistributionActivity, because this cast throws for any
        // other host.
        act2 = getActivity() as DistributionActivity
        requireView().findViewById<RecyclerView>(R.id.rv).layoutManager =
            LinearLayoutManager(requireActivity())
        // The adapter starts on the empty list field, and each response replaces its contents
        // through setNewData.
        adapter = DistributionAdapter(list)
        adapter.bindToRecyclerView(requireView().findViewById(R.id.rv))
        adapter.setEmptyView(R.layout.empty_layout)
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            .setOnRefreshListener {
                getNet()
                // The refresh indicator closes after a fixed 2000 ms delay, whether or not the
                // request has finished.
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                    .finishRefresh(2000)
            }
        getNet()
        adapter.setOnItemClickListener { adapter, view, position ->
        }
    }

    private fun getNet() {
        val httpParams = HttpParams()
        // The user token is the only parameter, and the path is the same one Distribution2Fragment
        // requests.
        httpParams.put("token", AccountUtils.getUserToken())
        mPresenter.getData("/Api/Invite/get_invite_data", httpParams)
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
}
