/*
 * Shows the first-level invite list, using the same presenter type and endpoint as the ranking
 * fragment. Unlike that fragment, it reads first_list and does not pass the bean to the activity.
 * lazyLoad sets up the list and the refresh gesture and then sends the first request, and the
 * presenter's reply is delivered to setData. The presenter is attached in initView and detached in
 * onDestroy.
 */
package com.dorromex.yiguo.ui.fragment

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorromex.yiguo.R
import com.dorromex.yiguo.adapter.DistributionAdapter2
import com.dorromex.yiguo.base.BaseFragment
import com.dorromex.yiguo.bean.First
import com.dorromex.yiguo.bean.TGBean
import com.dorromex.yiguo.mvp.contract.Distribution1Contract
import com.dorromex.yiguo.mvp.presenter.Distribution1Presenter
import com.dorromex.yiguo.ui.activity.DistributionActivity
import com.dorromex.yiguo.utils.AccountUtils
import com.lzy.okgo.model.HttpParams
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class Distribution2Fragment : BaseFragment(), Distribution1Contract.View {
    private val mPresenter: Distribution1Presenter by lazy { Distribution1Presenter(requireActivity()) }
    lateinit var adapter: DistributionAdapter2
    var list = ArrayList<First>()
    var act2: DistributionActivity? = null
    /**
     * A non-empty first_list shows the two header labels and an empty one hides them. After that,
     * the adapter's rows are replaced with the new list.
     */
    override fun setData(info: TGBean) {
        try {
            if (info.first_list.size > 0) {
                requireView().findViewById<TextView>(R.id.dt).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.time).visibility = View.VISIBLE
            } else {
                requireView().findViewById<TextView>(R.id.dt).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.time).visibility = View.GONE
            }
            adapter.setNewData(info.first_list)
        } catch (e: Exception) {
            requireView().findViewById<TextView>(R.id.dt).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.time).visibility = View.GONE
        }

    }

    override fun initView() {
        mPresenter.attachView(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_distribution2
    }

    override fun lazyLoad() {
        // The cast requires the host to be DistributionActivity and throws for any other activity.
        act2 = getActivity() as DistributionActivity
        requireView().findViewById<RecyclerView>(R.id.rv).layoutManager =
            LinearLayoutManager(requireActivity())
        adapter = DistributionAdapter2(list)
        adapter.bindToRecyclerView(requireView().findViewById(R.id.rv))
        // When the list is empty, this layout is displayed in place of rows, alongside the hidden
        // headers.
        adapter.setEmptyView(R.layout.empty_layout)
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            .setOnRefreshListener {
                getNet()
                // The indicator is dismissed after a fixed 2000 ms, independent of when the
                // response arrives.
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                    .finishRefresh(2000)
            }
        adapter.setOnItemClickListener { adapter, view, position ->
        }
        getNet()
    }

    /**
     * Each first load or pull-to-refresh sends a fresh request whose only parameter is the current
     * user token.
     */
    private fun getNet() {
        val httpParams = HttpParams()
        httpParams.put("token", AccountUtils.getUserToken())
        mPresenter.getData("/Api/Invite/get_invite_data", httpParams)
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
}
