/*
 * Shows a paged list of messages of one category, picked by the "type" intent extra, in a
 * RecyclerView with pull-to-refresh and load-more. Refresh resets p to 1 and load-more raises it.
 * Both ask the presenter for page p and type, and the reply comes back through setData. setData
 * replaces the list on page 1 and appends on later pages. It also updates mCurrentCounter, which
 * the load-more listener checks to decide whether another page may exist.
 */
package com.dorromex.yiguo.ui.activity

import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.dorromex.yiguo.R
import com.dorromex.yiguo.adapter.OfficialmessageAdapter
import com.dorromex.yiguo.base.BaseActivity
import com.dorromex.yiguo.bean.OfficialmessageBean
import com.dorromex.yiguo.mvp.contract.OfficialmessageContract
import com.dorromex.yiguo.mvp.presenter.OfficialmessagePresenter

import kotlinx.android.synthetic.main.activity_officialmessage.*

import org.jetbrains.anko.sdk27.coroutines.onClick

class OfficialmessageActivity: BaseActivity(), OfficialmessageContract.View {
    var type: Int = 0
    private val mPresenter by lazy { OfficialmessagePresenter(this) }
    private val adapter by lazy { OfficialmessageAdapter() }

    init {
        // The view is attached in init, so the lazy presenter is built during construction, before
        // initView or initData run.
        mPresenter.attachView(this)
    }

    override fun initView() {
        type = intent.getIntExtra("type", 0)
        // Types 0 to 3 each set a title; any other value leaves the title as the layout has it.
        when (type) {
            0 -> tv_title.text = "异果官方"
            1 -> tv_title.text = "钱包提醒"
            2 -> tv_title.text = "节目广场消息"
            3 -> tv_title.text = "邀约评价消息"
        }
        iv_left.onClick {
            finish()
        }
        rv.layoutManager = LinearLayoutManager(this)
        rv.adapter = adapter
        adapter.setType2(type)

        adapter?.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                // Pages are taken as 20 items. With p = 2 and 35 items loaded, 35 < 40 shows the
                // last page was short, so loading ends and no request is sent.
                if (mCurrentCounter < p * 20) {
                    adapter?.loadMoreEnd()
                    return
                }
                p++
                mPresenter.getData(p, type)
            }
        }, rv)

        swipeRefreshLayout.setOnRefreshListener {
            p = 1
            mPresenter.getData(p, type)
        }
    }

    override fun start() {

    }

    override fun initData() {
        mPresenter.getData(p, type)
    }

    override fun layoutId(): Int {
        return R.layout.activity_officialmessage
    }

    override fun setData(info: List<OfficialmessageBean>) {
        swipeRefreshLayout.isRefreshing = false
        adapter?.loadMoreComplete()
        // Page 1 replaces everything and shows the empty view when nothing came back, so a refresh
        // clears stale rows.
        if (p == 1) {
            adapter?.setNewData(info)
            if (info.isEmpty()) {
                adapter?.emptyView = emptyView
            }
        } else {
            adapter?.addData(info)
        }
        // The count covers all rows shown, and it is read by the next load-more check.
        mCurrentCounter = adapter?.data!!.size
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
}
