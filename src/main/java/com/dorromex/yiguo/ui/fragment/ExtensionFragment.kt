/*
 * Inflates fragment_extension and attaches an ExtensionPresenter in initView, detaching it in
 * onDestroy; lazyLoad and the setData callback are empty, so nothing is requested or displayed.
 */
package com.dorromex.yiguo.ui.fragment

import com.dorromex.yiguo.R
import com.dorromex.yiguo.base.BaseFragment
import com.dorromex.yiguo.mvp.contract.ExtensionContract
import com.dorromex.yiguo.mvp.presenter.ExtensionPresenter

class ExtensionFragment : BaseFragment(), ExtensionContract.View {
    /**
     * Built on first use in initView, and requireActivity throws if no activity is attached at
     * that point.
     */
    private val mPresenter by lazy {
        ExtensionPresenter(requireActivity())
    }

    override fun initView() {
        mPresenter?.attachView(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_extension
    }

    /**
     * 懒加载方法
     */
    override fun lazyLoad() {
    }

    override fun setData(info: String) {
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter?.detachView()
    }
}
