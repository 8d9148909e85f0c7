/*
 * Lists the user's withdrawal records page by page, in a refresh layout that supports
 * pull-to-refresh and load-more. initData wires the adapter and both listeners and then loads page
 * 1. Every load goes through getNet, which sends the user token and page p to the presenter. The
 * result returns in setData. The adapter and setData share list: page 1 clears it and later pages
 * append to it.
 */
package com.dorromex.yiguo.ui.activity

import androidx.recyclerview.widget.LinearLayoutManager

import com.dorromex.yiguo.R
import com.dorromex.yiguo.adapter.OutAdapter
import com.dorromex.yiguo.base.BaseActivity
import com.dorromex.yiguo.bean.OutBean
import com.dorromex.yiguo.mvp.contract.OutDetailContract
import com.dorromex.yiguo.mvp.presenter.OutDetailPresenter
import com.dorromex.yiguo.utils.AccountUtils
import com.lzy.okgo.model.HttpParams

import kotlinx.android.synthetic.main.activity_out_detail.*

import org.jetbrains.anko.sdk27.coroutines.onClick

class OutDetailActivity : BaseActivity(), OutDetailContract.View {
    private val mPresenter by lazy { OutDetailPresenter(this) }
    var list: ArrayList<OutBean>
    lateinit var adapter: OutAdapter

    init {
        mPresenter.attachView(this)
        list = arrayListOf()
    }

    override fun setData(info: ArrayList<OutBean>) {
        if (p == 1) {
            refreshLayout.finishRefresh()
            list.clear()
        } else {
            refreshLayout.finishLoadMore()
            if (info.size == 0) {
                // An empty later page undoes the increment, so p stays on the last page that had
                // data. Load-more stays off until a refresh turns it back on.
                p--
                refreshLayout.setEnableLoadMore(false)
            }
        }
        list.addAll(info)
        // The whole accumulated list is handed over again, not just the new page.
        adapter?.setNewData(list)
    }

    override fun start() {}

    override fun initView() {
        iv_left.onClick {
            finish()
        }
        tv_title.text = "提现明细"
    }

    override fun initData() {
        rv.layoutManager = LinearLayoutManager(this)
        // The adapter holds list itself. adapter is lateinit, so setData must not run before this
        // line.
        adapter = OutAdapter(list)
        adapter.bindToRecyclerView(rv)
        adapter.setEmptyView(R.layout.empty_layout)
        refreshLayout.setOnRefreshListener {
            p = 1
            getNet()
            // The delay ends the refresh animation even if no reply arrives. Turning load-more
            // back on undoes a shutoff left by an earlier empty page.
            refreshLayout.finishRefresh(2000)
            refreshLayout.setEnableLoadMore(true)
        }
        refreshLayout.setOnLoadMoreListener {
            // Fewer than 10 rows in total, for example 7, is taken as one short first page, so no
            // further page is requested.
            if (list.size < 10) {
                refreshLayout.setEnableLoadMore(false)
            } else {
                p += 1
                getNet()
            }
            refreshLayout.finishLoadMore(2000)
        }
        p = 1
        getNet()
    }

    private fun getNet() {
        //获取提现明细
        val httpParams = HttpParams()
        httpParams.put("token", AccountUtils.getUserToken())
        // p is the page index sent to the server, 1 for the first page.
        httpParams.put("p", p)
        mPresenter.getData("/Api/Invite/get_withdraw_list", httpParams)
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    override fun layoutId(): Int {
        return R.layout.activity_out_detail
    }
}
