/*
 * Shows a gender-specific verification confirmation screen: the stored "sex" value picks the
 * title, image and button background, and both the back and confirm buttons close the screen while
 * the presenter stays attached until destruction.
 */
package com.dorromex.yiguo.ui.activity

import com.dorromex.yiguo.R
import com.dorromex.yiguo.base.BaseActivity
import com.dorromex.yiguo.mvp.contract.GoddessScuessContract
import com.dorromex.yiguo.mvp.presenter.GoddessScuessPresenter
import com.dorromex.yiguo.utils.MMkvUtils
import kotlinx.android.synthetic.main.activity_goddess_scuess.*
import org.jetbrains.anko.sdk27.coroutines.onClick

class GoddessSuccessActivity : BaseActivity(), GoddessScuessContract.View {


    override fun layoutId(): Int {
        return R.layout.activity_goddess_scuess
    }

    private val mPresenter by lazy { GoddessScuessPresenter(this) }

    init {
        // Reading mPresenter here creates the lazy presenter during construction, so the view is
        // attached before any lifecycle callback runs.
        mPresenter.attachView(this)
    }

    override fun start() {
    }
    override fun initView() {
        iv_left.onClick {
            hideKeyboard(this@GoddessSuccessActivity)
            finish()
        }
        // "sex" == "1" selects the male variant of the verification screen
        if(MMkvUtils.getMMkvData("sex","0")=="1"){
            tv_title.text="男神认证"
            iamge.setImageResource(R.mipmap.rzzx_icon_mansrz)
            commit.setBackgroundResource(R.drawable.bg23blue)

        }else {
            // Any value other than "1", including the default "0" when the key is unset, shows the
            // female variant.
            tv_title.text = "女神认证"
            iamge.setImageResource(R.mipmap.rzzx_icon_nsrz)
            commit.setBackgroundResource(R.drawable.bg23_r)
        }
    }
    override fun initData() {
        commit.onClick {
            finish()
        }

        }
    override fun setData(info: String) {
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the attach in init.
        mPresenter.detachView()
    }
}
