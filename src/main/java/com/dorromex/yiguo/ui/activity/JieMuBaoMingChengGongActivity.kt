/*
 * A confirmation screen with a fixed title, where both the back arrow and the rz button close it.
 * The presenter is attached at construction and detached in onDestroy, but setData and start do
 * nothing.
 */
package com.dorromex.yiguo.ui.activity

import com.dorromex.yiguo.R
import com.dorromex.yiguo.base.BaseActivity
import com.dorromex.yiguo.mvp.contract.AuthenticationThreeContract
import com.dorromex.yiguo.mvp.presenter.AuthenticationThreePresenter

import kotlinx.android.synthetic.main.activity_jmbmcg.*

import org.jetbrains.anko.sdk27.coroutines.onClick

class JieMuBaoMingChengGongActivity : BaseActivity(),AuthenticationThreeContract.View {
    private val mPresenter by lazy { AuthenticationThreePresenter(this) }

    init {
        mPresenter.attachView(this)
    }
    /**
     * The presenter's result is ignored, so nothing on this screen depends on it.
     */
    override fun setData(info: String) {
    }
    var image_url =""
    override fun layoutId(): Int {
        return R.layout.activity_jmbmcg
    }
    override fun initView() {
        iv_left.onClick { finish() }
        tv_title.text="报名成功"
    }
    override fun initData() {
        rz.onClick { finish() }
    }

    override fun start() {
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

}
