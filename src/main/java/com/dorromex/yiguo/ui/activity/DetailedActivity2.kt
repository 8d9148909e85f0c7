/*
 * Shows a total in a list header and a paged list below it, both fetched through the presenter.
 * initData sends two requests: the total comes back through setData into the header's sum view,
 * and each page comes back through setData2. The counter p drives paging: refresh sets it to 1,
 * load-more raises it, and setData2 then replaces or appends.
 */
package com.dorromex.yiguo.ui.activity

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.dorromex.yiguo.R
import com.dorromex.yiguo.adapter.DetailAdapter2
import com.dorromex.yiguo.base.BaseActivity
import com.dorromex.yiguo.bean.GfzBean
import com.dorromex.yiguo.bean.ListBean
import com.dorromex.yiguo.mvp.contract.DetailedContract
import com.dorromex.yiguo.mvp.presenter.DetailedPresenter
import com.dorromex.yiguo.utils.AccountUtils
import com.lzy.okgo.model.HttpParams
import kotlinx.android.synthetic.main.activity_detailed.*
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

class DetailedActivity2 : BaseActivity(), DetailedContract.View {
    override fun start() {

    }

    lateinit var adapter: DetailAdapter2
    private val mPresenter by lazy { DetailedPresenter(this) }
    override fun layoutId(): Int {
        return R.layout.activity_detailed
    }

    /**
     * Attaches the view while the activity is being constructed, before any lifecycle callback;
     * onDestroy detaches it.
     */
    init {
        mPresenter.attachView(this)
    }

    override fun setData2(info: ArrayList<ListBean>) {
        // Page 1 is a refresh, so old rows are cleared and replaced; later pages append.
        if (p == 1) {
            refreshLayout.finishRefresh()
            list.clear()
        } else {
            refreshLayout.finishLoadMore()
            // An empty later page marks the end: p goes back to the last page that had data, and
            // load-more is turned off.
            if (info.size == 0) {
                p--
                refreshLayout.setEnableLoadMore(false)
            }
        }
        list.addAll(info)
        // The empty-state view shows only when no rows have been collected at all.
        if(list.size==0){
            kon.visibility=View.VISIBLE
        }else{
            kon.visibility=View.GONE
        }
        adapter.setNewData(list)

    }

    var list: ArrayList<ListBean> = ArrayList()
    override fun setData(info: GfzBean) {
        // sum stays null until getHead inflates the header, and while it is null the text is
        // skipped.
        sum?.text = info.integral_num
    }

    var sum: TextView? = null
    override fun initView() {
        iv_left.onClick {
            hideKeyboard(this@DetailedActivity2)
            finish()
        }
        tv_title.text = "果魅值明细"
    }

    override fun initData() {
        gzhi.onClick {
            startActivity<IntroduceActivity>()
        }

        getNet()
        //果魅值总数
        val params = HttpParams()
        params.put("token", AccountUtils.getUserToken())
        mPresenter.getData("/Api/User/get_diamond", params)
        //果魅值明细列表

        rv.layoutManager = LinearLayoutManager(this)
        adapter = DetailAdapter2(list)
        adapter.addHeaderView(getHead())

        adapter.bindToRecyclerView(rv)

        // Turns load-more back on, since setData2 or the load-more check may have turned it off.
        refreshLayout.setOnRefreshListener {
            p = 1
            getNet()
            refreshLayout.finishRefresh(2000)
            refreshLayout.setEnableLoadMore(true)

        }
        refreshLayout.setOnLoadMoreListener {
            // With fewer than 10 rows, no request is sent and load-more is turned off. With 10 or
            // more, p goes from 1 to 2 and page 2 is fetched.
            if (list.size < 10) {
                refreshLayout.setEnableLoadMore(false)
            } else {
                p++
                getNet()
            }
            refreshLayout.finishLoadMore(2000)

        }
        // Runs the refresh listener, which sets p to 1 and loads page 1.
        refreshLayout.autoRefresh()
    }

    private fun getNet() {
        val params = HttpParams()
        params.put("token", AccountUtils.getUserToken())
        params.put("p", p)
        mPresenter.getData2("/Api/User/get_integral_list", params)
    }

    private fun getHead(): View {
        val view: View = View.inflate(this, R.layout.head4, null)
        sum = view.findViewById(R.id.sum)
        return view
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
}
