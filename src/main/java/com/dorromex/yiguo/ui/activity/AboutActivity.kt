/*
 * Shows a static About screen. It sets the title, makes the back icon close the screen, and
 * attaches an AboutPresenter for the activity's lifetime, though no request is ever started.
 */
package com.dorromex.yiguo.ui.activity

import com.dorromex.yiguo.R
import com.dorromex.yiguo.base.BaseActivity
import com.dorromex.yiguo.mvp.contract.AboutContract
import com.dorromex.yiguo.mvp.presenter.AboutPresenter
import kotlinx.android.synthetic.main.activity_about.*

import org.jetbrains.anko.sdk27.coroutines.onClick

class AboutActivity:BaseActivity(),AboutContract.View {
    /**
     * Created lazily on first access, which the init block forces while the activity is being
     * constructed.
     */
    private val mPresenter:AboutPresenter by lazy {
        AboutPresenter(this)
    }
    override fun start() {

    }

    /**
     * Attaching in init binds the presenter before any lifecycle callback runs; onDestroy detaches
     * it after super.onDestroy().
     */
    init {
        mPresenter.attachView(this)
    }

    override fun initView() {
        iv_left.onClick {
            hideKeyboard(this@AboutActivity)
            finish()
        }
        tv_title.text="关于我们"

    }

    override fun initData() {

    }

    override fun layoutId(): Int  = R.layout.activity_about

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    override fun setData(info: String) {

    }
}
