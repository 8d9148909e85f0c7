/*
 * Shows a paged list of records under a header that holds a total value. initData builds the
 * header and adapter, wires the pull-to-refresh and load-more listeners, and asks
 * DetailedPresenter for the total and for page p. The presenter's callbacks then feed the screen:
 * setData writes the total into the header, and setData2 merges each page into the shared list
 * that the adapter shows.
 */
package com.dorromex.yiguo.ui.activity

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.dorromex.yiguo.R
import com.dorromex.yiguo.adapter.DetailAdapter
import com.dorromex.yiguo.base.BaseActivity
import com.dorromex.yiguo.bean.GfzBean
import com.dorromex.yiguo.bean.ListBean
import com.dorromex.yiguo.mvp.contract.DetailedContract
import com.dorromex.yiguo.mvp.presenter.DetailedPresenter
import com.dorromex.yiguo.utils.AccountUtils
import com.lzy.okgo.model.HttpParams
import kotlinx.android.synthetic.main.activity_detailed.*
import org.jetbrains.anko.find
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.sdk27.coroutines.onClick

class DetailedActivity : BaseActivity(), DetailedContract.View {

    private val mPresenter by lazy { DetailedPresenter(this) }

    /**
     * Reading mPresenter here creates it when the activity is constructed, so the view is attached
     * before any request is made.
     */
    init {
        mPresenter.attachView(this)
    }

    var list = arrayListOf<ListBean>()

    /**
     * When p is 1 the old rows are dropped, so a refresh replaces the list. A later page is
     * appended instead. If that page is empty, p is stepped back so the next request asks for the
     * same page, and load-more is turned off.
     */
    override fun setData2(info: ArrayList<ListBean>) {

        if (p == 1){
            refreshLayout.finishRefresh()
            list.clear()
        }else{
            refreshLayout.finishLoadMore()
            if (info.size==0){
                p--
                refreshLayout.setEnableLoadMore(false)
            }
        }

        list.addAll(info)
        // The kon view is shown only when no rows remain after merging.
        if (list.size==0){
            kon.visibility= View.VISIBLE
        }else{
            kon.visibility= View.GONE
        }

        adapter.setNewData(list)
    }

    override fun setData(info: GfzBean) {
        // sum is null until getHead has run, and then this call does nothing.
        sum?.text=info.integral_num
    }


    override fun initView() {
        iv_left.onClick {
            hideKeyboard(this@DetailedActivity)
            finish()
        }
        tv_title.text = "果富值明细"
    }

    /**
     * setData2 uses this, so it must be assigned in initData before any page arrives.
     */
    lateinit var adapter:DetailAdapter

    override fun initData() {

        gzhi.onClick {
            startActivity<IntroduceActivity>()
        }

        getNet()

        val params = HttpParams()
        params.put("token", AccountUtils.getUserToken())
        mPresenter.getData("/Api/User/get_diamond", params)

            rv.layoutManager = LinearLayoutManager(this)
            adapter = DetailAdapter(list)
            adapter.addHeaderView(getHead())
            adapter.bindToRecyclerView(rv)


        refreshLayout.setOnRefreshListener {
            // Going back to page 1 makes setData2 clear the list when the response comes in.
            p=1
            getNet()
            refreshLayout.finishRefresh(2000)
            refreshLayout.setEnableLoadMore(true)
        }

        refreshLayout.setOnLoadMoreListener {
            // fewer than one page loaded means there is nothing more to fetch
            if (list.size<10){
                refreshLayout.setEnableLoadMore(false)
            }else{
                p++
                getNet()
            }
            refreshLayout.finishLoadMore(2000)
        }

        p=1
        getNet()

    }

    var sum: TextView? = null

    private fun getNet(){
        val params = HttpParams()
        params.put("token", AccountUtils.getUserToken())
        params.put("p", p)
        mPresenter.getData2("/Api/User/get_integral_list", params)
    }

    private fun getHead(): View {
        val headView = View.inflate(this@DetailedActivity,R.layout.head3, null)
        // The header's TextView is kept so setData can update the total later.
        sum = headView.find<TextView>(R.id.sum)
        return headView
    }

    override fun start() {

    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    override fun layoutId(): Int {
        return R.layout.activity_detailed
    }
}
