/*
 * Opens the URL from the "url" extra in a WebView, titled by the "bt" extra, with the same layout
 * and presenter as WebActivity.
 */
package com.dorromex.yiguo.ui.activity

import com.dorromex.yiguo.R
import com.dorromex.yiguo.base.BaseActivity
import com.dorromex.yiguo.mvp.contract.WebContract
import com.dorromex.yiguo.mvp.presenter.WebPresenter
import com.dorromex.yiguo.utils.WebSettingUtils
import kotlinx.android.synthetic.main.activity_web.*
import org.jetbrains.anko.sdk27.coroutines.onClick

class WebActivity2 : BaseActivity(), WebContract.View {

    override fun start() {
    }

    override fun setData(info: String) {
    }

    private val mPresenter by lazy { WebPresenter(this) }
    init {
        mPresenter.attachView(this)
    }

    override fun initView() {

        iv_left.onClick {
            finish()
        }



        tv_title.text = intent.getStringExtra("bt")

    }

    override fun initData() {
        // The !! throws if the launching intent has no "url" extra.
        val str = intent.getStringExtra("url")!!
        // Loading starts before WebSettingUtils configures the WebView, the same order as in
        // WebActivity.
        web.loadUrl(str)
        WebSettingUtils.setWebSetting(this, web)
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter?.detachView()
    }

    override fun layoutId(): Int {
        return R.layout.activity_web
    }
}
