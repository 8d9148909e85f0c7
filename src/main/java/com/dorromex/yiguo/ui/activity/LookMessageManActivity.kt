/*
 * Lists the people who have viewed the user's information in a paged list with pull-to-refresh.
 * The refresh and load-more listeners ask the presenter for a page, and setData gets the rows,
 * replacing the list when p is 1 and appending otherwise. The list reloads on every onResume, and
 * tapping a row's avatar or home-page button opens that person's profile.
 */
package com.dorromex.yiguo.ui.activity

import androidx.recyclerview.widget.LinearLayoutManager
import com.dorromex.yiguo.R
import com.dorromex.yiguo.adapter.LookMessagemanAdapter
import com.dorromex.yiguo.base.BaseActivity
import com.dorromex.yiguo.bean.LookMessageMan
import com.dorromex.yiguo.mvp.contract.LookMessageManContract
import com.dorromex.yiguo.mvp.presenter.LookMessageManPresenter
import com.dorromex.yiguo.utils.ToastUtils
import kotlinx.android.synthetic.main.activity_look_message_man.*
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

//已查看我的信息人员
class LookMessageManActivity : BaseActivity(), LookMessageManContract.View {
    private val mPresenter by lazy { LookMessageManPresenter(this) }

    init {
        mPresenter.attachView(this)
    }

    override fun start() {

    }

    override fun layoutId(): Int {
        return R.layout.activity_look_message_man
    }

    override fun initData() {

    }

    private val adapter by lazy {
        LookMessagemanAdapter()
    }
    /**
     * Holds every row loaded so far across pages, and setData clears it only when p is 1.
     */
    var list = ArrayList<LookMessageMan>()
    override fun initView() {
        tv_title.text = "申请查看消息"
        iv_left.onClick {
            finish()
        }
        rv.layoutManager = LinearLayoutManager(this)
        rv.adapter = adapter
        refreshLayout.setOnRefreshListener {
            p = 1
            mPresenter.getData(p)
            // The delayed finish closes the header after 2000 ms even if setData never runs, and
            // load-more is turned back on because an earlier empty page may have turned it off.
            refreshLayout.finishRefresh(2000)
            refreshLayout.setEnableLoadMore(true)
        }
        refreshLayout.setOnLoadMoreListener {
            // Fewer than 10 loaded rows means the first page was already short, so no further page
            // is asked for, and for example 7 rows shows the toast and turns off load-more.
            if (list.size < 10) {
                ToastUtils.myToast("没有更多数据了")
                refreshLayout.setEnableLoadMore(false)
            } else {
                p++
                mPresenter.getData(p)
            }
            refreshLayout.finishLoadMore(2000)
        }
        adapter.setOnItemChildClickListener { adapterr, view, position ->
            when (view.id) {
                R.id.tv_zhuye -> {
                    this.startActivity<UserInfoManActivity>("member_id" to adapter.data[position].member_id)
                }
                R.id.iv_photo -> {
                    this.startActivity<UserInfoManActivity>("member_id" to adapter.data[position].member_id)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // autoRefresh fires the refresh listener, so each return to this screen reloads from page
        // 1.
        refreshLayout.autoRefresh()


    }

    override fun setData(info: List<LookMessageMan>) {
        if (p == 1) {
            refreshLayout.finishRefresh()
            list.clear()
        } else {
            refreshLayout.finishLoadMore()
            if (info.size == 0) {
                // Stepping p back after an empty page keeps it at the last page that returned
                // rows.
                p--
                ToastUtils.myToast("没有更多数据了")
                refreshLayout.setEnableLoadMore(false)
            }
        }
        list.addAll(info)
        if (list.size == 0) {
            adapter.setEmptyView(R.layout.empty_layout)
        }
        adapter.setNewData(list)
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
}
