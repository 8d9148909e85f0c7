/*
 * Shows a fixed pending-review screen: initView sets the title and makes the back icon finish the
 * activity, while start, setData and initData do nothing. The presenter is attached at
 * construction and detached in onDestroy.
 */
package com.dorromex.yiguo.ui.activity

import com.dorromex.yiguo.R
import com.dorromex.yiguo.base.BaseActivity
import com.dorromex.yiguo.mvp.contract.PublishSuccessfullyContract
import com.dorromex.yiguo.mvp.presenter.PublishSuccessfullyPresenter
import kotlinx.android.synthetic.main.activity_publish_successfully2.*
import org.jetbrains.anko.sdk27.coroutines.onClick

/**
 * 提交成功页面
 */
class PublishSuccessfullyActivity2 : BaseActivity(), PublishSuccessfullyContract.View {
    override fun start() {
    }

    override fun setData(info: String) {
    }

    override fun initData() {
    }

    override fun layoutId(): Int = R.layout.activity_publish_successfully2
    private val mPresenter by lazy { PublishSuccessfullyPresenter(this) }

    init {
        mPresenter.attachView(this)
    }

    override fun initView() {
        iv_left.onClick {
            finish()
        }
        // Set unconditionally; no intent extra changes this title.
        tv_title.text = "审核中"
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
}
