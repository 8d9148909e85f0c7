/*
 * Sets up the registration screen's layout and its presenter, attaching the presenter at
 * construction and detaching it in onDestroy. The lifecycle hooks and setData, the presenter's
 * callback, have empty bodies, so data delivered here is ignored.
 */
package com.dorromex.yiguo.ui.activity

import com.dorromex.yiguo.R
import com.dorromex.yiguo.base.BaseActivity
import com.dorromex.yiguo.mvp.contract.RegisterContract
import com.dorromex.yiguo.mvp.presenter.RegisterPresenter

class RegisterActivity : BaseActivity(), RegisterContract.View {

    private val mPresenter by lazy { RegisterPresenter(this) }

    init {
        mPresenter.attachView(this)
    }

    override fun setData(info: String) {

    }

    override fun layoutId() = R.layout.activity_register

    override fun initView() {

    }

    override fun initData() {

    }

    override fun start() {

    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
}
