/*
 * Shows reward and penalty values from an IntroduceBean in five text fields. initView sets the
 * title and asks the presenter for data, and the presenter answers through setData. The presenter
 * is attached in init and detached in onDestroy.
 */
package com.dorromex.yiguo.ui.activity

import com.dorromex.yiguo.R
import com.dorromex.yiguo.base.BaseActivity
import com.dorromex.yiguo.bean.IntroduceBean
import com.dorromex.yiguo.mvp.contract.IntroduceContract
import com.dorromex.yiguo.mvp.presenter.IntroducePresenter
import kotlinx.android.synthetic.main.activity_introduce.*
import org.jetbrains.anko.sdk27.coroutines.onClick

/**
 * 果值介绍
 */
class IntroduceActivity : BaseActivity(),IntroduceContract.View{
    private val mPresenter by lazy { IntroducePresenter(this) }
    init {
        mPresenter.attachView(this)
    }

    override fun setData(info: IntroduceBean) {
        tv_woman_people_auth.text= "+"+info.woman_people_auth
        tv_woman_auth.text= "+"+info.woman_auth
        tv_woman_unlock.text= "+"+info.woman_unlock
        tv_good.text= "+"+info.good
        // The value is joined as it comes after a fixed sign, so a bad of 5 shows as "-5" and a
        // good of 3 shows as "+3".
        tv_bad.text= "-"+info.bad
    }

    override fun layoutId(): Int {
        return R.layout.activity_introduce
    }

    override fun start() {
    }

    override fun initView() {
        iv_left.onClick {
            finish()
        }
        tv_title.text="果值介绍"

        // The request is made here because initData is left empty.
        mPresenter.getData()
    }

    override fun initData() {

    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }


}
