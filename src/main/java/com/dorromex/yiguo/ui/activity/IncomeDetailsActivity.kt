/*
 * Shows a paged list of income records with pull-to-refresh and load-more, under a header that
 * shows a withdrawable amount passed in through the intent. initData builds the adapter and
 * header, wires both listeners and asks for page 1 through getNet, which sends the token and page
 * number to the presenter. The presenter answers through setData, which uses the page counter read
 * by getP to decide whether to replace or append. The presenter is attached in init and detached
 * in onDestroy.
 */
package com.dorromex.yiguo.ui.activity

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.dorromex.yiguo.R
import com.dorromex.yiguo.adapter.IncomeAdapter
import com.dorromex.yiguo.base.BaseActivity
import com.dorromex.yiguo.bean.IncomeBean
import com.dorromex.yiguo.mvp.contract.IncomeDetailsContract
import com.dorromex.yiguo.mvp.presenter.IncomeDetailsPresenter
import com.dorromex.yiguo.utils.AccountUtils
import com.dorromex.yiguo.utils.ToastUtils
import com.lzy.okgo.model.HttpParams
import kotlinx.android.synthetic.main.activity_income_details.*
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

/**
 * 收益明细
 */
class IncomeDetailsActivity : BaseActivity(),IncomeDetailsContract.View{
    private val mPresenter by lazy { IncomeDetailsPresenter(this) }
    var list=ArrayList<IncomeBean>()
    var money1=""
    init {
        mPresenter.attachView(this)
    }
    override fun setData(info: ArrayList<IncomeBean>) {
        // Page 1 comes from a first load or a refresh, so the old rows are cleared and replaced;
        // any later page is appended to what is already shown.
        if (getP()==1){
            refreshLayout.finishRefresh()

            list.clear()
        }else{
            refreshLayout.finishLoadMore()
            // An empty later page means there is no more data. The counter is stepped back, so a
            // page 3 with 0 items leaves p at 2, and load-more is switched off until the next
            // refresh turns it on again.
            if (info.size==0){
                setP(getP()-1)
                refreshLayout.setEnableLoadMore(false)
            }
        }
        list.addAll(info)
        // kon is the empty-state view, shown only when no rows are loaded at all.
        if (list.size>0){
            kon.visibility=View.GONE
        }else{
            kon.visibility=View.VISIBLE
        }
        adapter.setNewData(list)
    }

    override fun layoutId(): Int {
       return R.layout.activity_income_details
    }

    override fun start() {
    }

    lateinit var   adapter:IncomeAdapter
    override fun initView() {
        iv_left.onClick {
            finish()
        }

        tv_title.text="收益明细"
  out.onClick {
      startActivity<OutDetailActivity>()

  }
    }

    var price: TextView?=null
    override fun initData() {


        rv.layoutManager=LinearLayoutManager(this)
        adapter= IncomeAdapter(list)
        adapter.addHeaderView(getView())
        adapter.bindToRecyclerView(rv)

        refreshLayout.setOnRefreshListener {
            setP(1)
            getNet()
        refreshLayout.finishRefresh(2000)
            refreshLayout.setEnableLoadMore(true)
        }
        refreshLayout.setOnLoadMoreListener {
            // With fewer than 10 rows loaded, for example 7, load-more is switched off instead of
            // asking for another page.
            if (list.size<10){
                refreshLayout.setEnableLoadMore(false)
            }else{
                setP(getP()+1)
                getNet()
            }

            refreshLayout.finishLoadMore(2000)
        }
        setP(1)
getNet()
        // The header's price view was set by getView earlier in initData, so the amount can be
        // filled in here. The !! throws if the extra is missing.
        money1 =intent.getStringExtra("price")!!
        price?.text=money1

    }
    private fun   getView():View{
        var view= View.inflate(this,R.layout.head_income,null)


        var tixian=view.findViewById<TextView>(R.id.tv_button_type)
        price=view.findViewById<TextView>(R.id.tv_number)
        tixian.onClick {
            // Only an amount above zero opens the withdrawal screen; zero or less shows a toast
            // instead.
            if (money1.toDouble()>0){
                startActivity<Withdrawal2Activity>()

            }else{
                ToastUtils.myToast("没有可提现金额")
            }

        }
   return view
    }

    private fun getNet() {
        var map = HttpParams()
        map.put("token", AccountUtils.getUserToken())
        // The page number sent here is the counter that setData later reads to choose between
        // replacing and appending.
        map.put("p", getP())
        mPresenter.getData("/Api/Invite/get_agency_list", map)
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
}
