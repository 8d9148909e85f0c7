/*
 * Search screen that sends the typed keyword and the stored longitude and latitude to a presenter,
 * then shows the returned users in a paged list. initView wires up the search/cancel button, the
 * text watcher, pull-to-refresh and two load-more paths. Each of these sets or advances the page
 * number before calling getData. The presenter answers through setData, which clears the shared
 * list on page 1 and appends to it on later pages.
 */
package com.dorromex.yiguo.ui.activity

import android.text.Editable
import android.text.TextWatcher
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.dorromex.yiguo.R
import com.dorromex.yiguo.adapter.HomeChild1adapter
import com.dorromex.yiguo.base.BaseActivity
import com.dorromex.yiguo.bean.HomeChildBean
import com.dorromex.yiguo.mvp.contract.SearchContract
import com.dorromex.yiguo.mvp.presenter.SearchPresenter
import com.dorromex.yiguo.utils.MMkvUtils
import com.dorromex.yiguo.utils.PreferenceUtils
import com.dorromex.yiguo.utils.ToastUtils

import kotlinx.android.synthetic.main.activity_search.*

import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

/**
 * 搜索页
 */
class SearchActivity : BaseActivity(), SearchContract.View {
    private val mPresenter by lazy { SearchPresenter(this) }

    init {
        // Runs during construction, so the lazy presenter is created and attached before any
        // getData call from initView.
        mPresenter.attachView(this)
    }


    override fun initData() {

    }

    override fun start() {

    }

    override fun layoutId(): Int = R.layout.activity_search
    /**
     * Shared by the button, refresh and load-more handlers; the text watcher rewrites it on every
     * edit, so a refresh uses the current text even if search was never pressed.
     */
    var keyword = "" //搜索关键

    private val adapter by lazy { HomeChild1adapter() }
    var list = ArrayList<HomeChildBean>()
    override fun initView() {
        //代表是女的
        if (MMkvUtils.getMMkvData("sex", "0") == "2") {
            et_search.hint = "输入昵称/职业/年收入搜索"
        }
        val location_city = PreferenceUtils.getString("location_city")
        setLocation_city(location_city)
        val location_lng = PreferenceUtils.getString("lng")
        setLng(location_lng)
        val location_lat = PreferenceUtils.getString("lat")
        setLat(location_lat)
        rv.layoutManager = LinearLayoutManager(this)
        rv.adapter = adapter
        tv_search2.onClick {
            // The same button acts as cancel: the watcher labels it "取消" whenever the field is
            // empty.
            if (tv_search2.text.toString() == "取消") {
                hideKeyboard(this@SearchActivity)
                finish()
            } else {

                keyword = et_search.text.toString()
                // Restarting at page 1 makes setData clear old results; load-more is re-enabled
                // because an earlier end-of-data may have turned it off.
                setP(1)
                mPresenter.getData(keyword, getLng(), getLat(), getP())
                refreshLayout.setEnableLoadMore(true)
                hideKeyboard(this@SearchActivity)
            }
        }
        //返回
        iv_back.onClick {
            hideKeyboard(this@SearchActivity)
            finish()
        }

        /**
         * EditText监听事件
         */
        et_search.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

                keyword = et_search.text.toString()
                // An empty field shows cancel, hides the back arrow and puts the search icon back
                // inside the field.
                if (keyword.isEmpty()) {
                    tv_search2.text = "取消"
                    iv_back.visibility = View.GONE
                    val drawable = resources.getDrawable(R.mipmap.home_icon_search)
                    et_search.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
                } else {
                    tv_search2.text = "搜索"
                    iv_back.visibility = View.VISIBLE
                    et_search.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun afterTextChanged(s: Editable) {}

        })
        refreshLayout.setOnRefreshListener {
            setP(1)
            mPresenter.getData(keyword, getLng(), getLat(), getP())
            refreshLayout.finishRefresh(2000)
            refreshLayout.setEnableLoadMore(true)
        }
        refreshLayout.setOnLoadMoreListener {
            // Fewer than 10 items in total means no further page is asked for; for example, 7
            // results gives the toast and disables load-more.
            if (list.size < 10) {
                ToastUtils.myToast("没有更多数据了")
                refreshLayout.setEnableLoadMore(false)
            } else {
                setP(getP() + 1)
                mPresenter.getData(keyword, getLng(), getLat(), getP())
            }
            refreshLayout.finishLoadMore(2000)
        }
        // Both click kinds open the profile for the id at that position in list, which must match
        // the adapter's data.
        adapter.setOnItemClickListener { adapter, view, position ->
            startActivity<UserInfoManActivity>("member_id" to list[position].id)
        }
        adapter.setOnItemChildClickListener { adapter, view, position ->
            startActivity<UserInfoManActivity>("member_id" to list[position].id)
        }
        adapter.setOnLoadMoreListener({
            // For example, on page 2 the next page is only requested once mCurrentCounter reaches
            // 40.
            if (mCurrentCounter < getP() * 20) {
                adapter?.loadMoreEnd()
            } else {
                setP(getP() + 1)
                mPresenter.getData(keyword, getLng(), getLat(), getP())
            }
        }, rv)
    }

    override fun setData(info: List<HomeChildBean>) {
        if (getP() == 1) {
            refreshLayout.finishRefresh()
            list.clear()
        } else {
            refreshLayout.finishLoadMore()
            // An empty later page rolls the page number back, so page 3 coming back empty leaves
            // it at 2.
            if (info.size == 0) {
                setP(getP() - 1)
                ToastUtils.myToast("没有更多数据了")
                refreshLayout.setEnableLoadMore(false)
            }
        }
        list.addAll(info)

        // The empty view is set only when the combined list has no items, not merely when one page
        // is empty.
        if (list.size == 0)
            adapter.setEmptyView(R.layout.empty_layout)
        adapter?.setNewData(list)
    }

    /**
     * 销毁解绑
     */
    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

}
