/*
 * Fills two linked lists and returns one choice to the caller. start asks WorkPresenter for the
 * industries, and the answer arrives in setData, which fills the left list and selects the first
 * entry. select marks one industry and loads its child jobs into the right list. Tapping a job
 * sets RESULT_OK and finishes.
 */
package com.dorromex.yiguo.ui.activity

import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import com.dorromex.yiguo.R
import com.dorromex.yiguo.adapter.WorkRightadapter
import com.dorromex.yiguo.adapter.Workadapter
import com.dorromex.yiguo.base.BaseActivity
import com.dorromex.yiguo.bean.WorkBean
import com.dorromex.yiguo.mvp.contract.WorkContract
import com.dorromex.yiguo.mvp.presenter.WorkPresenter
import kotlinx.android.synthetic.main.activity_work.*
import org.jetbrains.anko.sdk27.coroutines.onClick

/**
 * Picks a job: industries on the left, the jobs of the chosen industry on the right. The
 * picked job goes back to the caller as the extra "workStr".
 */
class WorkActivity : BaseActivity(), WorkContract.View {
    private val mPresenter by lazy { WorkPresenter(this) }
    private val adapter = Workadapter()
    private val adapterRight = WorkRightadapter()

    /**
     * The presenter is attached as soon as the activity is built and detached in onDestroy, so its
     * answer can reach setData only in between.
     */
    init {
        mPresenter.attachView(this)
    }

    override fun layoutId() = R.layout.activity_work

    override fun initView() {
        iv_left.onClick { finish() }
        tv_title.text = "选择职业"
    }

    override fun initData() {
        rv.layoutManager = LinearLayoutManager(this)
        adapter.bindToRecyclerView(rv)
        rv2.layoutManager = LinearLayoutManager(this)
        adapterRight.bindToRecyclerView(rv2)
        adapter.setOnItemClickListener { _, _, position -> select(position) }
        // Marks the tapped job so that it shows as chosen, then returns it at once; the list holds
        // the jobs of the industry last passed to select.
        adapterRight.setOnItemClickListener { _, _, position ->
            adapterRight.data.forEachIndexed { i, child -> child.isSelected = i == position }
            adapterRight.notifyDataSetChanged()
            setResult(RESULT_OK, Intent().putExtra("workStr", adapterRight.data[position].name))
            finish()
        }
    }

    override fun start() {
        mPresenter.getData()
    }

    override fun setData(info: List<WorkBean>) {
        adapter.setNewData(info)
        // The first industry is chosen at once, so the right list is filled whenever there is
        // data; an empty answer leaves both lists empty.
        if (info.isNotEmpty()) select(0)
    }

    /**
     * Marks only the tapped industry as selected and swaps the right list for its child jobs;
     * tapping row 2 shows adapter.data[2].child.
     */
    private fun select(position: Int) {
        adapter.data.forEachIndexed { i, bean -> bean.selected = i == position }
        adapter.notifyDataSetChanged()
        adapterRight.setNewData(adapter.data[position].child)
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
}
