/*
 * Shows the user's blacklist as a paged list with pull-to-refresh and load-more, and lets each
 * entry be removed after confirmation. getNet asks BlacklistPresenter for page p. setData clears
 * the shared list when p is 1 and appends otherwise, then passes the list to BlackAdapter. A
 * successful removal arrives in setData2, which resets p to 1 and reloads. The page counter p is
 * shared by refresh, load-more and both callbacks, so each caller sets it before calling getNet.
 */
package com.dorromex.yiguo.ui.activity

import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dorromex.yiguo.R
import com.dorromex.yiguo.adapter.BlackAdapter
import com.dorromex.yiguo.base.BaseActivity
import com.dorromex.yiguo.bean.BlackBean
import com.dorromex.yiguo.mvp.contract.BlacklistContract
import com.dorromex.yiguo.mvp.presenter.BlacklistPresenter
import com.dorromex.yiguo.utils.AccountUtils
import com.dorromex.yiguo.utils.DialogCallBack
import com.dorromex.yiguo.utils.DialogUtils
import com.dorromex.yiguo.utils.ToastUtils
import com.lzy.okgo.model.HttpParams
import kotlinx.android.synthetic.main.activity_blacklist.*
import org.jetbrains.anko.sdk27.coroutines.onClick

class BlacklistActivity : BaseActivity(), BlacklistContract.View {


    override fun start() {

    }

    internal val mPresenter by lazy { BlacklistPresenter(this) }

    /**
     * The init block forces the lazy presenter, so it is built and attached when the activity
     * object is constructed.
     */
    init {
        mPresenter.attachView(this)
    }

    lateinit var adapter: BlackAdapter
    /**
     * The rows the adapter shows. They are cleared only when a page-1 answer arrives, so old rows
     * stay visible until the refresh reply lands.
     */
    var list = ArrayList<BlackBean>()
    override fun setData2(info: String) {
        ToastUtils.myToast(info)
        p = 1
        getNet()
    }

    /**
     * Example: with 10 rows shown, load-more raises p to 2. If page 2 comes back empty, p falls
     * back to 1 and load-more is turned off, so later scrolls do not ask for page 2 again.
     */
    override fun setData(info: ArrayList<BlackBean>) {
        if (p == 1) {
            refreshLayout.finishRefresh()
            list.clear()
        } else {
            refreshLayout.finishLoadMore()
            if (info.isEmpty()) {
                p--
                refreshLayout.setEnableLoadMore(false)
            }
        }
        list.addAll(info)
        adapter.setNewData(list)
    }

    override fun initView() {
        findViewById<ImageView>(R.id.iv_left).onClick {
            hideKeyboard(this@BlacklistActivity)
            finish()
        }
        findViewById<TextView>(R.id.tv_title).text = "黑名单"

    }

    override fun initData() {
        rv.layoutManager = LinearLayoutManager(this)
        adapter = BlackAdapter(list)
        adapter.bindToRecyclerView(rv)
        adapter.setEmptyView(R.layout.empty_layout)
        adapter.onItemChildClickListener = BaseQuickAdapter.OnItemChildClickListener { adapter, view, i ->
            var bean = adapter.data[i] as BlackBean
            // Nothing is sent until the dialog callback confirms. The request carries type 1 and
            // the entry's member_id, and its result comes back through setData2.
            DialogUtils.newInstance().Show(this@BlacklistActivity, "确定要取消拉黑吗?", DialogCallBack {
                val params = HttpParams()
                params.put("token", AccountUtils.getUserToken())
                params.put("member_id", bean.member_id)
                params.put("type", 1)
                mPresenter.getData2("/Api/User/black", params)
            })

        }
        refreshLayout.setOnRefreshListener {
            p = 1
            getNet()
            // The delayed finish ends the spinner even if no answer arrives. Re-enabling load-more
            // undoes any stop set earlier by setData or the load-more check.
            refreshLayout.finishRefresh(2000)
            refreshLayout.setEnableLoadMore(true)
        }
        //上拉加载更多
        refreshLayout.setOnLoadMoreListener {
            // Fewer than 10 rows means the first page was not full, so no request is made. For
            // example, 7 rows turn off load-more without raising p.
            if (list.size < 10) {
                refreshLayout.setEnableLoadMore(false)
            } else {
                p++
                getNet()
            }
            refreshLayout.finishLoadMore(2000)
        }
        // Each first load starts from page 1, because getNet sends p exactly as it stands.
        p = 1
        getNet()
    }

    /**
     * Sends the token and the current p. The reply goes to setData, which uses the same p to
     * choose between replacing and appending.
     */
    private fun getNet() {
        val params = HttpParams()
        params.put("token", AccountUtils.getUserToken())
        params.put("p", p)
        mPresenter.getData("/Api/User/get_black_list", params)

    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    override fun layoutId() = R.layout.activity_blacklist
}
