/*
 * Shows step two of three of the detailed-profile form. initView sets the title and a back arrow
 * that hides the keyboard and closes the screen, and start wires the buttons that open
 * BasicInformation3Activity and WorkActivity. The presenter is attached during construction and
 * detached in onDestroy.
 */
package com.dorromex.yiguo.ui.activity

import com.dorromex.yiguo.R
import com.dorromex.yiguo.adapter.MLAdapter
import com.dorromex.yiguo.base.BaseActivity
import com.dorromex.yiguo.mvp.contract.BasicInformation22Contract
import com.dorromex.yiguo.mvp.presenter.BasicInformation22Presenter
import kotlinx.android.synthetic.main.activity_basic_information22.*
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

class BasicInformation22Activity :BaseActivity(),BasicInformation22Contract.View {
    private val mPresenter by lazy {
        BasicInformation22Presenter(this)
    }
    var list= arrayListOf("美腿","美胸","锁骨","香肩","人鱼线","电眼","鼻梁","笑容","朱唇","A4腰","蜜桃臀","雪肌")
    /**
     * Reading adapter before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var adapter:MLAdapter

    override fun layoutId(): Int {
        return R.layout.activity_basic_information22

    }

    init {
        mPresenter.attachView(this)
    }

    override fun initData() {
    }

    override fun setData(info: String) {
    }

    override fun initView() {
        iv_left.onClick {
            hideKeyboard(this@BasicInformation22Activity)
            finish()
        }
        tv_title.text="详细资料(2/3)"
    }

    /**
     * These clicks do not call finish, unlike the back arrow, so going back from either opened
     * screen returns here.
     */
    override fun start() {
        login.onClick {
            startActivity<BasicInformation3Activity>()
        }
        work.onClick { startActivity<WorkActivity>() }
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
}
