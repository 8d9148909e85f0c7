/*
 * Opens the real-person check: the back arrow closes the screen, and rz opens
 * AuthenticationOneActivity and finishes this one. The presenter is built lazily but forced during
 * construction by the init block, and detached in onDestroy; setData ignores what it receives.
 */
package com.dorromex.yiguo.ui.activity

import com.dorromex.yiguo.R
import com.dorromex.yiguo.base.BaseActivity
import com.dorromex.yiguo.mvp.contract.AuthenticationZRContract
import com.dorromex.yiguo.mvp.presenter.AuthenticationZRPresenter

import kotlinx.android.synthetic.main.activity_authentication_zr2.*

import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

/**
 * 真人认证
 */

class AuthenticationZR2Activity : BaseActivity(), AuthenticationZRContract.View {

    private val mPresenter by lazy { AuthenticationZRPresenter(this) }

    init {
        mPresenter.attachView(this)
    }

    override fun initView() {
        iv_left.onClick {
            hideKeyboard(this@AuthenticationZR2Activity)
            finish()
        }
        tv_title.text = "真人认证"
    }

    override fun initData() {

        rz.onClick {
            startActivity<AuthenticationOneActivity>()
            finish()
        }
    }

    override fun setData(info: String) {
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    override fun layoutId(): Int {
        return R.layout.activity_authentication_zr2
    }

    override fun start() {}

}
