/*
 * Lets the user pick up to three child entries from a two-column list and returns them to the
 * caller. start() asks the presenter for data, and setData marks the first parent entry and any
 * children named in the incoming "city" extra, then fills both lists. Tapping on the left chooses
 * which parent's children show on the right. Each selection change rebuilds the label row in ll_1
 * and re-serializes the chosen names and codes into jsonCity, which the OK button sends back as a
 * result extra.
 */
package com.dorromex.yiguo.ui.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.fastjson.JSON
import com.dorromex.yiguo.R
import com.dorromex.yiguo.adapter.AdressaRightdapter
import com.dorromex.yiguo.adapter.Adressadapter
import com.dorromex.yiguo.base.BaseActivity
import com.dorromex.yiguo.bean.CityBean
import com.dorromex.yiguo.bean.CityInfoBean
import com.dorromex.yiguo.mvp.contract.CheckAddressContract
import com.dorromex.yiguo.mvp.presenter.CheckAddressPresenter
import com.dorromex.yiguo.utils.ToastUtils

import kotlinx.android.synthetic.main.activity_check_address.*

import org.jetbrains.anko.sdk27.coroutines.onClick

class CheckAddressActivity : BaseActivity(), CheckAddressContract.View {

    var city_str: String? = null
    private val mPresenter: CheckAddressPresenter by lazy { CheckAddressPresenter(this) }

    /**
     * Reading mPresenter here forces the lazy presenter to be built while the activity is
     * constructed, so the view is attached before any load; onDestroy detaches it.
     */
    init {
        mPresenter.attachView(this)
    }

    private val adapter: Adressadapter by lazy { Adressadapter() }
    private val adapter2: AdressaRightdapter by lazy { AdressaRightdapter() }

    override fun initView() {
        iv_left.onClick {
            hideKeyboard(this@CheckAddressActivity)
            finish()
        }
        tv_title.text = "所在地"
        tv_ok.onClick {
            // toJSONString turns an empty cityList into "[]", so this check blocks returning with
            // no city selected.
            if (jsonCity == "[]") ToastUtils.myToast("请选择城市") else {
                var intent = Intent()
                intent.putExtra("jsonCity", jsonCity)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }
        // setData reads city_str to preselect cities, so it has to be set before the loaded data
        // arrives.
        city_str = intent.getStringExtra("city")
    }

    override fun initData() {
        rv.layoutManager = LinearLayoutManager(this)
        rv2.layoutManager = LinearLayoutManager(this)
        rv.adapter = adapter
        rv2.adapter = adapter2

        // Only one parent can be highlighted: all flags are cleared before the tapped one is set,
        // and the right list is swapped to that parent's children.
        adapter.setOnItemClickListener { _, _, position ->
            for (mData in adapter.data) {
                mData.setSelected(false)
            }
            adapter.data[position].isSelected = true
            adapter2.setNewData(adapter.data[position].child)
            adapter.notifyDataSetChanged()
        }

        adapter2.setOnItemClickListener { _, _, position ->
            var selectNum = 0
            for (mData in adapter.data) {
                for (data in mData.child) {
                    if (data.isSelected) selectNum++
                }
            }
            //选择的是否是单个,如果是取消选择,就可以直接调用下面执行,如果不是单个,则需要判断
            val isSingle = adapter2.data[position].isSelected
            // The flag is read before toggling. With three already chosen, selectNum is 3: tapping
            // an unselected city shows the limit toast, while tapping a selected one (isSingle
            // true) still deselects it.
            if (!isSingle && selectNum > 2) {
                ToastUtils.myToast("最多选择三个地址")
            } else {
                adapter2.data[position].setSelected(!adapter2.data[position].isSelected)
                adapter2.notifyDataSetChanged()

                // The labels and the JSON are rebuilt from scratch, so they follow list order
                // rather than tap order.
                ll_1.removeAllViews()
                val cityList = ArrayList<CityInfoBean>()
                for (mData in adapter.data) {
                    for (data in mData.child) {
                        if (data.isSelected) {
                            val name = data.name
                            val view = View.inflate(this@CheckAddressActivity, R.layout.address_text, null)
                            val tv = view.findViewById<TextView>(R.id.tv_)
                            tv.text = name
                            ll_1.addView(view)

                            val bean = CityInfoBean()
                            bean.name = name
                            bean.code = data.code
                            cityList.add(bean)
                        }
                    }
                }
                jsonCity = JSON.toJSONString(cityList)
            }
        }

    }

    override fun layoutId(): Int {
        return R.layout.activity_check_address
    }

    override fun start() {
        mPresenter.getData()
    }

    override fun setData(lists: List<CityBean>) {
        // An empty list makes lists[0] throw; the exception is swallowed, and the later setNewData
        // on adapter2 is skipped in the same way.
        try {
            lists[0].isSelected = true
        } catch (e: Exception) {

        }

        if (!city_str.isNullOrBlank()) {
            // Each "/"-separated part must equal a child name exactly. For example, "A/B" selects
            // every child named A or B under any parent, and this preselection is not capped at
            // three.
            val cs = city_str!!.split("/")
            for (i in lists.indices) {
                for (city in lists[i].child) {
                    for (c in cs) {
                        if (city.name == c) {
                            city.setSelected(true)
                        }
                    }
                }
            }
        }
        ll_1.removeAllViews()
        val cityList = ArrayList<CityInfoBean>()
        for (mData in lists) {
            for (data in mData.child) {
                if (data.isSelected) {
                    val name = data.name
                    val view = View.inflate(this@CheckAddressActivity, R.layout.address_text, null)
                    val tv = view.findViewById<TextView>(R.id.tv_)
                    tv.text = name
                    ll_1.addView(view)
                    val bean = CityInfoBean()
                    bean.name = name
                    bean.code = data.code
                    cityList.add(bean)
                }
            }
        }
        jsonCity = JSON.toJSONString(cityList)

        adapter.setNewData(lists)
        try {
            adapter2.setNewData(lists[0].child)
        } catch (e: java.lang.Exception) {
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    /**
     * Stays "" until setData or a tap on the right list serializes the selection.
     */
    var jsonCity = ""
}
