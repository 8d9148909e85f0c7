/*
 * Shows a paged list of view requests as LookMessageMan rows and lets the user open the attached
 * photo, the requester's profile, accept a request or delete it. User actions go to
 * LookMessageWomanPresenter, which replies through setData, delapply or agreeApply. The page
 * number p, the row count mCurrentCounter and the tapped position index are shared between the
 * listeners and these callbacks. Page 1 is reloaded on swipe refresh, on every onResume and on a
 * matching EventBus event.
 */
package com.dorromex.yiguo.ui.activity

import com.chad.library.adapter.base.BaseQuickAdapter
import com.dorromex.yiguo.R
import com.dorromex.yiguo.adapter.LookMessageWomanAdapter
import com.dorromex.yiguo.base.BaseActivity
import com.dorromex.yiguo.bean.LookMessageMan
import com.dorromex.yiguo.mvp.contract.LookMessageWomanContract
import com.dorromex.yiguo.mvp.presenter.LookMessageWomanPresenter
import com.dorromex.yiguo.utils.DialogCallBack
import com.dorromex.yiguo.utils.ToastUtils
import com.dorromex.yiguo.utils.eventBus.MessageEvent
import com.dorromex.yiguo.widget.MyDialog

import kotlinx.android.synthetic.main.activity_look_message_woman.*

import androidx.recyclerview.widget.LinearLayoutManager

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

class LookMessageWomanActivity : BaseActivity(), LookMessageWomanContract.View {

    override fun layoutId(): Int {
        return R.layout.activity_look_message_woman
    }

    /**
     * Position of the last row whose child view was tapped. delapply and agreeApply change the row
     * at this position, so it must still point at that row when the presenter replies.
     */
    var index = 0
    override fun start() {
    }

    override fun useEventBus(): Boolean {
        return true
    }

    private val adapter: LookMessageWomanAdapter by lazy { LookMessageWomanAdapter() }
    private val mPresenter: LookMessageWomanPresenter by lazy { LookMessageWomanPresenter(this) }

    init {
        // Attaching in the initializer binds the presenter to this view before initData or
        // onResume ask it for data. onDestroy detaches it.
        mPresenter.attachView(this)
    }

    override fun initView() {
        tv_title.text = "申请查看消息"
        iv_left.onClick {
            finish()
        }
        rv.layoutManager = LinearLayoutManager(this)
        rv.adapter = adapter

    }

    override fun initData() {
        adapter?.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                // pages hold 20 items; fewer loaded means the last page was reached
                if (mCurrentCounter < p * 20) {
                    adapter?.loadMoreEnd()
                } else {
                    // Moving to the next page before the request makes setData append the reply
                    // instead of replacing the list, because p is no longer 1.
                    p++
                    mPresenter.getData(p)
                }
            }
        }, rv)
        swipeRefreshLayout.setOnRefreshListener {
            // Resetting to page 1 makes setData replace the whole list and restart load-more
            // counting.
            p = 1
            mPresenter.getData(p)
        }
        adapter.setOnItemChildClickListener { _, view, position ->
            index = position
            when (view.id) {
                R.id.iv_1 -> {
                    // When is_destroyed is "0" the photo opens in LookImageActivity, and any other
                    // value opens LookImageActivity2. Both screens get the same apply_photo and
                    // apply_id extras.
                    if (adapter.data[position].is_destroyed == "0") {
                        startActivity<LookImageActivity>("apply_photo" to (adapter.data[position] as LookMessageMan).apply_photo,"apply_id" to (adapter.data[position] as LookMessageMan).id)
                    } else {
                        startActivity<LookImageActivity2>("apply_photo" to (adapter.data[position] as LookMessageMan).apply_photo,"apply_id" to (adapter.data[position] as LookMessageMan).id)
                    }

                }
                R.id.iv_photo -> {
                    startActivity<UserInfoManActivity>("member_id" to (adapter.data[position] as LookMessageMan).member_id)
                }
                R.id.tv_accept -> {
                    // Accept only opens its dialog while audit_status is "0". For any other value
                    // the tap does nothing.
                    if (adapter.data[position].audit_status == "0")
                        MyDialog(this).getDialog(object : DialogCallBack {
                            override fun onConfirm() {
                                mPresenter.agree_apply((adapter.data[position] as LookMessageMan).id)
                            }
                        }, "提示", "确定同意查看资料？", "确定")
                }
                R.id.tv_del -> {
                    MyDialog(this).getDialog(object : DialogCallBack {
                        override fun onConfirm() {
                            mPresenter.del_apply((adapter.data[position] as LookMessageMan).id)
                        }
                    }, "提示", "删除申请查看消息？", "确定")
                }
            }
        }
        mPresenter.getData(p)
    }

    override fun onResume() {
        super.onResume()
        // Each time the screen comes back to the front, the first page is fetched again, so
        // changes made in screens opened from here show up.
        p = 1
        mPresenter.getData(p)
    }

    override fun setData(info: List<LookMessageMan>) {
        swipeRefreshLayout.isRefreshing = false

        adapter.loadMoreComplete()

        // Example: page 1 returns 20 rows, so mCurrentCounter is 20. At the next load-more, 20 <
        // 1*20 is false, so p becomes 2. If page 2 returns 5 rows, the count becomes 25, and 25 <
        // 40 ends loading.
        if (p == 1) {
            adapter.setNewData(info)
            if (info.isEmpty()) {
                // The empty view is only set when the first page comes back empty. An empty later
                // page just appends nothing.
                adapter.setEmptyView(emptyView)
            }
        } else {
            adapter.addData(info)
        }
        // Total rows now shown. The load-more listener compares it with p * 20.
        mCurrentCounter = adapter.data!!.size
    }

    override fun delapply(info: String) {
        ToastUtils.myToast(info)
        // Removes the row locally instead of reloading, using the position saved when the delete
        // button was tapped.
        adapter.data.removeAt(index)
        adapter.notifyDataSetChanged()
    }

    override fun agreeApply(info: String) {
        ToastUtils.myToast(info)
        // Marks the row as agreed locally instead of reloading, so a second tap on tv_accept no
        // longer opens the dialog, which only shows while audit_status is "0".
        adapter.data[index].audit_status = "1"
        adapter.notifyDataSetChanged()
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(messageEvent: MessageEvent) {
        // Only an event with this exact message text triggers a reload of page 1. With
        // ThreadMode.MAIN it runs on the main thread.
        if (messageEvent.mesage == "解锁照片") {
            p = 1
            mPresenter.getData(p)
        }

    }
}
