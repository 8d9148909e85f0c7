/*
 * Binds a fragment using the fragment_appointment_man1 layout to its presenter, attaching it in
 * initView and detaching it in onDestroy. setData and lazyLoad are both empty, so presenter
 * results are never shown.
 */
package com.dorromex.yiguo.ui.fragment

import com.dorromex.yiguo.R
import com.dorromex.yiguo.base.BaseFragment
import com.dorromex.yiguo.mvp.contract.AppointmentMan1Contract
import com.dorromex.yiguo.mvp.presenter.AppointmentMan1Presenter

class AppointmentMan1Fragment: BaseFragment(),AppointmentMan1Contract.View {
    private val mPresenter by lazy { AppointmentMan1Presenter(requireActivity()) }
    override fun getLayoutId(): Int {
        return R.layout.fragment_appointment_man1
    }
    override fun initView() {
        mPresenter.attachView(this)
    }
    override fun setData(info: String) {
    }
    override fun lazyLoad() {
    }
    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
}
