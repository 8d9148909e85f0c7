/*
 * Shows a paged list of comment or like notifications, fetched by the presenter from one of two
 * endpoints chosen by the "type" extra. Pull-to-refresh resets the page counter to 1 and load-more
 * advances it. The presenter hands each page to setData, which replaces the list on page 1 and
 * appends otherwise. The counter lives behind getP and setP; list and adapter share one ArrayList.
 */
package com.dorromex.yiguo.ui.activity

import androidx.recyclerview.widget.LinearLayoutManager

import com.dorromex.yiguo.R
import com.dorromex.yiguo.adapter.CommentsAdapter
import com.dorromex.yiguo.base.BaseActivity
import com.dorromex.yiguo.bean.CommentsOrZanBean
import com.dorromex.yiguo.mvp.contract.CommentsContract
import com.dorromex.yiguo.mvp.presenter.CommentsPresenter
import com.dorromex.yiguo.utils.ToastUtils

import kotlinx.android.synthetic.main.activity_comments.*
import org.jetbrains.anko.sdk27.coroutines.onClick

class CommentsActivity : BaseActivity(), CommentsContract.View {
    var type: Int = 0
    private val mPresenter: CommentsPresenter by lazy { CommentsPresenter(this) }

    var URL = ""
    override fun initView() {
       type=intent.getIntExtra("type",0)
        // type 1 lists comment notifications, anything else lists likes
        if (type==1){
            tv_title.text="评论"
            URL="https://backend.example/index.php//Api/Push/get_comment_push_list"
        }else{
            tv_title.text="点赞"
            URL="https://backend.example/index.php//Api/Push/get_like_push_list"
        }
        iv_left.onClick {  hideKeyboard(this@CommentsActivity);finish() }
        rv.layoutManager = LinearLayoutManager(this)
        adapter.bindToRecyclerView(rv)
        adapter.setEmptyView(R.layout.empty_layout)
        // Refresh also re-enables load-more, which the "no more data" paths switch off.
        refreshLayout.setOnRefreshListener { setP(1);mPresenter.getData(getP(),URL);refreshLayout.finishRefresh(2000);refreshLayout.setEnableLoadMore(true) }
        refreshLayout.setOnLoadMoreListener {
            // Checks the total items held, not the last page: with 7 items after page 1, load-more
            // shows the toast and disables itself instead of requesting page 2.
            if (list.size < 10) {
                ToastUtils.myToast("没有更多数据了")
                refreshLayout.setEnableLoadMore(false)
            } else {
            setP(getP() + 1)
                mPresenter.getData(getP(),URL)
            }
            refreshLayout.finishLoadMore(2000)
        }
        // Fires the refresh listener, which loads page 1 when the screen opens.
        refreshLayout.autoRefresh()
    }

    override fun initData() {
    }

    var index: Int = 0
    override fun setData(info: List<CommentsOrZanBean>) {
        // When a later page comes back empty, the counter steps back, e.g. from 3 to 2, so the
        // next load-more asks for page 3 again.
        if (getP() == 1) {
            refreshLayout.finishRefresh()
            list.clear()
        } else {
            refreshLayout.finishLoadMore()
            if (info.size == 0) {
                setP(getP() - 1)
                ToastUtils.myToast("没有更多数据了")
                refreshLayout.setEnableLoadMore(false)
            }
        }
        list.addAll(info)
        // list is passed in as the adapter's data, so later clear and addAll calls act on the list
        // the adapter shows.
        adapter?.setNewData(list)
    }

    override fun layoutId(): Int {
        return R.layout.activity_comments
    }

    override fun start() {
    }

    private val adapter: CommentsAdapter by lazy { CommentsAdapter() }
    var list: ArrayList<CommentsOrZanBean> = ArrayList()
    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
    /**
     * Runs at construction, creating the lazy presenter and attaching this view before initView
     * triggers the first request.
     */
    init {
        mPresenter.attachView(this)
    }
}
