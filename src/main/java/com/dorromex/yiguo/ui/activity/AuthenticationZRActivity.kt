/*
 * Shows the real-person verification screen: the back arrow hides the keyboard and closes it, and
 * the rz button opens AuthenticationOneActivity. The presenter is created lazily and attached when
 * the activity is constructed, then detached in onDestroy.
 */
package com.dorromex.yiguo.ui.activity

import com.dorromex.yiguo.R
import com.dorromex.yiguo.base.BaseActivity
import com.dorromex.yiguo.mvp.contract.AuthenticationZRContract
import com.dorromex.yiguo.mvp.presenter.AuthenticationZRPresenter
import kotlinx.android.synthetic.main.activity_authentication_zr.*
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

/**
 *真人认证活动
 */
class AuthenticationZRActivity :  BaseActivity(),AuthenticationZRContract.View{
    private val mPresenter by lazy {
        AuthenticationZRPresenter(this)
    }
    /**
     * Reading mPresenter here builds the lazy presenter during construction, before any lifecycle
     * callback runs.
     */
    init {
        mPresenter.attachView(this)
    }

    override fun layoutId(): Int {
        return R.layout.activity_authentication_zr
    }

    override fun setData(info: String) {
    }

    override fun initView() {
        iv_left.onClick {
            hideKeyboard(this@AuthenticationZRActivity)
            finish()
        }
        tv_title.text = "真人认证"
    }

    override fun initData() {
        rz.onClick {
            startActivity<AuthenticationOneActivity>()
            // Finishing removes this screen from the back stack, so pressing back on the next
            // screen does not return here.
            finish()
        }
    }
   override fun start() {
    }
    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

}
