/*
 * Shows the user's diamond totals in a list header above a paged list of money records, and opens
 * the recharge or withdrawal screen. initData requests the totals through getData and page p=1
 * through getNet; the presenter answers through setData, which fills the header and the withdrawal
 * extras, and setData2, which fills the list. Pull-to-refresh resets p to 1 and load-more raises
 * it, while setData2 replaces the list on page 1 and appends on later pages. onRestart sends both
 * requests again when the activity comes back from being stopped. nums starts at "1000" until
 * setData replaces it.
 */
package com.dorromex.yiguo.ui.activity

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.dorromex.yiguo.R
import com.dorromex.yiguo.adapter.FruitAdapter
import com.dorromex.yiguo.base.BaseActivity
import com.dorromex.yiguo.bean.GfzBean
import com.dorromex.yiguo.bean.ListBean
import com.dorromex.yiguo.mvp.contract.FruitBasketContract
import com.dorromex.yiguo.mvp.presenter.FruitBasketPresenter
import com.dorromex.yiguo.utils.AccountUtils
import com.dorromex.yiguo.utils.ToastUtils
import com.lzy.okgo.model.HttpParams
import kotlinx.android.synthetic.main.activity_fruit_basket.*
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

class FruitBasketActivity : BaseActivity(),FruitBasketContract.View {

    lateinit var adapter:FruitAdapter
    var sum:TextView?=null
    var used:TextView?=null
    var xinx:TextView?=null
    var nums="1000"
    var money_diamond_text=""
    var money_diamond=""
    private val mPresenter: FruitBasketPresenter by lazy {
        FruitBasketPresenter(this)
    }
    /**
     * Reading mPresenter here creates the lazy presenter during construction, so it is attached
     * before any lifecycle method runs.
     */
    init {
        mPresenter.attachView(this)
    }
    var list=ArrayList<ListBean>()
    override fun setData2(info: ArrayList<ListBean>) {
        // Page 1 replaces the whole list, so a refresh drops any pages loaded earlier.
        if (p==1){
            refreshLayout.finishRefresh()
            list.clear()
        }else {
            refreshLayout.finishLoadMore()
            if (info.size==0){
                // An empty later page marks the end: p goes back to the last page that had data
                // and load-more is switched off.
                p-=1
                refreshLayout.setEnableLoadMore(false)
            }
        }
        list.addAll(info)
        adapter.setNewData(list)
    }

    override fun setData(info: GfzBean) {
        sum?.text = info.diamond_total
        used?.text = info.diamond_num
        // These three values become the extras passed to the withdrawal screen.
        nums=info.diamond_num
        money_diamond=info.money_diamond
        money_diamond_text=info.money_diamond_text
        xinx?.text="果篮进账${info.success_num}天内没人举报你即可提现${info.money_diamond_text}"
    }

    override fun initView() {
        iv_left.onClick {
            hideKeyboard(this@FruitBasketActivity)
            finish()
        }
        tv_title.text="果篮"
    }

    override fun onRestart() {
        super.onRestart()
        val params = HttpParams()
        params.put("token", AccountUtils.getUserToken())
        mPresenter.getData("/Api/User/get_diamond", params)
        p=1
        getNet()
    }

    override fun initData() {
        val params = HttpParams()
        params.put("token", AccountUtils.getUserToken())
        mPresenter.getData("/Api/User/get_diamond", params)

        rv.layoutManager=LinearLayoutManager(this)
        adapter=FruitAdapter(list)
        // getHead also sets sum, used and xinx; setData writes to them through safe calls, so
        // those writes are skipped while the fields are still null.
        adapter.addHeaderView(getHead())
        adapter.bindToRecyclerView(rv)
        refreshLayout.setOnRefreshListener {
            p=1
            getNet()
            refreshLayout.finishRefresh(2000)
            refreshLayout.setEnableLoadMore(true)
        }
        refreshLayout.setOnLoadMoreListener {
            // A list shorter than 10 items is taken to be a single short page, so load-more is
            // switched off without a request; with 7 items, for example, no page 2 is fetched.
            if (list.size < 10) {
                refreshLayout.setEnableLoadMore(false)
            } else {
                p++
                getNet()
            }
            refreshLayout.finishLoadMore(2000)
        }
        p=1
        getNet()
    }

    private fun getNet(){
        val params = HttpParams()
        params.put("token", AccountUtils.getUserToken())
        params.put("p",p)
        mPresenter.getData2("/Api/User/get_money_list", params)
    }

    private fun getHead():View{
        var view:View=View.inflate(this,R.layout.head, null)
        sum=  view.findViewById(R.id.sum)
         used=  view.findViewById(R.id.used)
        xinx= view.findViewById(R.id.xinx)
        return view

    }

    override fun start() {
        cz.onClick {
            startActivity<RechargeActivity>()
        }
        tix.onClick {
            try {
                // toInt throws on text that is not an integer, such as "12.5", and the catch shows
                // the same toast as a balance of zero.
                if (nums.toInt() > 0) {
                    startActivity<WithdrawalActivity>(
                        "num" to nums,
                        "money_diamond_text" to money_diamond_text,
                        "money_diamond" to money_diamond
                    )
                } else {
                    ToastUtils.myToast("没有可提现金额")
                }
            } catch (e:Exception){
                ToastUtils.myToast("没有可提现金额")
            }
        }
    }

    override fun layoutId(): Int {
        return R.layout.activity_fruit_basket
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaching stops the presenter from calling back into the destroyed activity.
        mPresenter.detachView()
    }
}
