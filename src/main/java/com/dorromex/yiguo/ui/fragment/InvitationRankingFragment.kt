/*
 * Binds the invitation ranking layout and ties an InvitationRankingPresenter to the fragment's
 * lifecycle, attaching it in initView and detaching it in onDestroy.
 */
package com.dorromex.yiguo.ui.fragment

import com.dorromex.yiguo.R
import com.dorromex.yiguo.base.BaseFragment
import com.dorromex.yiguo.mvp.contract.InvitationRankingContract
import com.dorromex.yiguo.mvp.presenter.InvitationRankingPresenter

class InvitationRankingFragment : BaseFragment(), InvitationRankingContract.View {


    /**
     * Created lazily from the host activity, so it is first touched in initView.
     */
    private val mPresenter by lazy { InvitationRankingPresenter(requireActivity()) }


    override fun getLayoutId(): Int = R.layout.fragment_invitation_ranking

    override fun initView() {
        mPresenter.attachView(this)

    }

    override fun lazyLoad() {

    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    override fun setData(info: String) {


    }

}
