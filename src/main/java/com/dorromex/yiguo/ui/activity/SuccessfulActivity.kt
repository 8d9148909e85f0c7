/*
 * Shows a fixed confirmation screen whose left icon closes it, and keeps a presenter attached from
 * construction until onDestroy.
 */
package com.dorromex.yiguo.ui.activity

import com.dorromex.yiguo.R
import com.dorromex.yiguo.base.BaseActivity
import com.dorromex.yiguo.mvp.contract.SuccessfulContract
import com.dorromex.yiguo.mvp.presenter.SuccessfulPresenter
import kotlinx.android.synthetic.main.activity_successful.*
import org.jetbrains.anko.sdk27.coroutines.onClick

class SuccessfulActivity : BaseActivity(), SuccessfulContract.View{

    private val mPresenter by lazy { SuccessfulPresenter(this) }

    override fun layoutId(): Int {
        return R.layout.activity_successful
    }

    override fun initView() {
        iv_left.onClick { finish() }

        tv_title.text = "报名成功"

    }

    override fun initData() {
    }

    override fun start() {
    }

    init {
        // Runs at construction, which also creates the lazy presenter; onDestroy's detachView ends
        // the pairing.
        mPresenter.attachView(this)
    }

    /**
     * Ignores the string, so presenter results change nothing on screen.
     */
    override fun setData(info: String) {

    }
    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

}
