/*
 * Shows a paged list of records under a header with two totals, all fetched through
 * FruitBasketPresenter. initData builds the adapter and header, requests the totals, then loads
 * page 1. Pull-to-refresh resets p to 1 and load-more increments it, and both then call getNet.
 * The presenter delivers the totals to setData and each list page to setData2, which reads p to
 * decide whether to replace or append. onRestart repeats both requests, so the data is reloaded on
 * returning, for example from RechargeActivity.
 */
package com.dorromex.yiguo.ui.activity

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.dorromex.yiguo.R
import com.dorromex.yiguo.adapter.FruitAdapter
import com.dorromex.yiguo.base.BaseActivity
import com.dorromex.yiguo.base.IBaseView
import com.dorromex.yiguo.bean.GfzBean
import com.dorromex.yiguo.bean.ListBean
import com.dorromex.yiguo.mvp.contract.FruitBasketContract
import com.dorromex.yiguo.mvp.presenter.FruitBasketPresenter
import com.dorromex.yiguo.utils.AccountUtils
import com.lzy.okgo.model.HttpParams
import kotlinx.android.synthetic.main.activity_fruit_basket2.*
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

class FruitBasketActivity2 : BaseActivity(), FruitBasketContract.View {

    /**
     * When p is 1 the list is replaced with the page. Otherwise the page is appended. An empty
     * later page rolls p back, for example from 3 to 2, and disables further load-more.
     */
    override fun setData2(info: java.util.ArrayList<ListBean>) {
        if (p==1){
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
        adapter.setNewData(list)
    }

    lateinit var adapter: FruitAdapter
    override fun setData(info: GfzBean) {
        // sum and used stay null until getHead runs, so the ?. calls skip any totals that arrive
        // before the header exists.
        sum?.text = info.diamond_total
        used?.text = info.diamond_num
    }

    var sum: TextView? = null
    var used: TextView? = null
    override fun initView() {
        iv_left.onClick {
            hideKeyboard(this@FruitBasketActivity2)
            finish()
        }

        tv_title.text = "果篮"

    }


    private val mPresenter: FruitBasketPresenter
            by lazy { FruitBasketPresenter(this) }

    /**
     * The presenter is created and attached here, during construction, before initData can call
     * it.
     */
    init {
        mPresenter.attachView(this)
    }

    var list = ArrayList<ListBean>()

    override fun initData() {

        rv.layoutManager = LinearLayoutManager(this)
        adapter = FruitAdapter(list)
        // getHead also assigns sum and used, which setData writes into.
        adapter.addHeaderView(getHead())
        adapter.bindToRecyclerView(rv)

        val params = HttpParams()

        params.put("token", AccountUtils.getUserToken())
        mPresenter.getData("/Api/User/get_diamond", params)
        refreshLayout.setOnRefreshListener {

            p = 1
            getNet()
            // The 2000 ms delay ends the spinner even if no response arrives, and setData2 may end
            // it sooner.
            refreshLayout.finishRefresh(2000)
            refreshLayout.setEnableLoadMore(true)
        }

        refreshLayout.setOnLoadMoreListener {
            // Less than a full first page means there is nothing more to load
            if (list.size < 10) {

                refreshLayout.setEnableLoadMore(false)
            } else {
                // p is advanced before getNet, so a p of 1 becomes 2 and the request sends "p" as
                // 2.
                p++
                getNet()
            }
            refreshLayout.finishLoadMore(2000)
        }

        p = 1
        getNet()
    }

    private fun getNet() {
        var params = HttpParams()
        params.put("token", AccountUtils.getUserToken())
        // setData2 reads this same p when the response arrives, so changing p before then changes
        // how the page is merged.
        params.put("p", p)
        mPresenter.getData2("/Api/User/get_money_list", params)

    }

    override fun layoutId() = R.layout.activity_fruit_basket2

    private fun getHead(): View {
        var view = View.inflate(this, R.layout.head2, null)
        sum = view.findViewById(R.id.sum) as TextView
        used = view.findViewById(R.id.used) as TextView
        return view
    }

    override fun start() {
        cz.onClick {
            startActivity<RechargeActivity>()
        }
    }

    override fun onRestart() {
        super.onRestart()
        val params = HttpParams()
        params.put("token", AccountUtils.getUserToken())
        mPresenter.getData("/Api/User/get_diamond", params)
        // Resetting p makes setData2 clear the list and refill it from page 1.
        p = 1
        getNet()
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
}
