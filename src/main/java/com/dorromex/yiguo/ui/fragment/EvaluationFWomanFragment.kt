/*
 * Shows a paged list of EvaluationFBean items for the "index" argument, loaded by
 * EvaluationFWomanPresenter. The first lazy load, pull-to-refresh and load-more each call
 * getData(index, p), and the presenter answers through setData. setData replaces the list when p
 * is 1 and appends otherwise, then stores the item count in mCurrentCounter for the next load-more
 * check. Tapping riv_treehole_pic opens UserInfoManActivity for that member; tapping tv_oko sends
 * invite_comment, whose reply is toasted and followed by a reload from p = 1. The presenter is
 * attached in initView and detached in onDestroy.
 */
package com.dorromex.yiguo.ui.fragment

import androidx.recyclerview.widget.LinearLayoutManager
import com.dorromex.yiguo.R
import com.dorromex.yiguo.adapter.EvaluationFWomanAdapter
import com.dorromex.yiguo.base.BaseFragment
import com.dorromex.yiguo.bean.EvaluationFBean
import com.dorromex.yiguo.mvp.contract.EvaluationFWomanContract
import com.dorromex.yiguo.mvp.presenter.EvaluationFWomanPresenter
import com.dorromex.yiguo.ui.activity.UserInfoManActivity

import kotlinx.android.synthetic.main.fragment_evaluation_f_woman.*
import org.jetbrains.anko.support.v4.startActivity
import org.jetbrains.anko.support.v4.toast

class EvaluationFWomanFragment : BaseFragment(), EvaluationFWomanContract.View {
    private val mPresenter by lazy {
        EvaluationFWomanPresenter(requireActivity())
    }
    override fun initView() {
        mPresenter?.attachView(this)
        // arguments!! throws when the fragment has no arguments bundle, and a bundle without
        // "index" yields 0.
        index = arguments!!.getInt("index")
        rv.layoutManager = LinearLayoutManager(requireActivity())
        rv.adapter = adapter
        adapter?.setOnLoadMoreListener({
            // Fewer items than p * 20 means the last batch was short: with p = 2 and 35 items, 35
            // < 40 ends loading, while with 40 items p becomes 3.
            if (mCurrentCounter < p * 20) {
                adapter?.loadMoreEnd()
            } else {
                p++
                mPresenter?.getData(index, p)
            }
        }, rv)
        swipeRefreshLayout.setOnRefreshListener {
            p = 1
            mPresenter?.getData(index, p)

        }
        adapter.setOnItemChildClickListener { baseQuickAdapter, view, position ->
            var bean = adapter.data[position] as EvaluationFBean
            when (view.id) {
                R.id.riv_treehole_pic -> {
                    startActivity<UserInfoManActivity>("member_id" to bean.member_id)
                }
                R.id.tv_oko -> {
                    mPresenter?.invite_comment(adapter.data[position].id)
                }
            }
        }
    }

    var index = 0
    private val adapter by lazy {
        EvaluationFWomanAdapter()
    }
    /**
     * 懒加载方法
     */
    override fun lazyLoad() {
        mPresenter?.getData(index, p)
    }


    override fun getLayoutId(): Int {
        return R.layout.fragment_evaluation_f_woman
    }

    override fun setData(info: List<EvaluationFBean>) {
        swipeRefreshLayout.isRefreshing = false
        adapter?.loadMoreComplete()
        if (p == 1) {
            adapter?.setNewData(info)
            if (info.isEmpty()) {
                adapter?.emptyView = emptyView
            }
        } else {
            adapter?.addData(info)
        }
        mCurrentCounter = adapter?.data?.size ?: throw NullPointerException()
    }

    override fun invite_comment(info: String) {
        toast(info)
        p = 1
        mPresenter.getData(index, p)
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter?.detachView()
    }
}
