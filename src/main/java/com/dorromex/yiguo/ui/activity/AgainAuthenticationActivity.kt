/*
 * The presenter is created lazily but attached in init, that is, while the activity is
 * constructed, and detached in onDestroy. Messages from the presenter are shown as toasts, while
 * errors are ignored. The back arrow just closes the screen, and the button rz opens the
 * certification flow.
 */
package com.dorromex.yiguo.ui.activity

import com.dorromex.yiguo.R
import com.dorromex.yiguo.base.BaseActivity
import com.dorromex.yiguo.mvp.contract.AgainAuthenticationContract
import com.dorromex.yiguo.mvp.presenter.AgainAuthenticationPresenter
import com.dorromex.yiguo.utils.ToastUtils
import kotlinx.android.synthetic.main.activity_again_authentication.*
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

/**
 * Opened when the server answers status 88: the account has to pass the real-person
 * certification again, which starts from AuthenticationOneActivity.
 */
class AgainAuthenticationActivity : BaseActivity(), AgainAuthenticationContract.View {
    private val mPresenter by lazy { AgainAuthenticationPresenter(this) }

    init {
        mPresenter.attachView(this)
    }

    override fun layoutId() = R.layout.activity_again_authentication

    override fun setData(info: String) {
        ToastUtils.myToast(info)
    }

    override fun setError() {
    }

    override fun initView() {
        iv_left.onClick { finish() }
        tv_title.text = "重新认证"
    }

    override fun initData() {
        rz.onClick {
            startActivity<AuthenticationOneActivity>()
            // Finishing means pressing back in the certification flow does not return to this
            // prompt.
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
