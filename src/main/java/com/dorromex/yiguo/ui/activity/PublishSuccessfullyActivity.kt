/*
 * Shows the result screen after publishing: the "type_8" extra picks a pending-review or success
 * state, and the confirm view opens a follow-up screen chosen by the "type1" extra before
 * finishing. The presenter is attached in the constructor and detached in onDestroy.
 */
package com.dorromex.yiguo.ui.activity

import com.dorromex.yiguo.R
import com.dorromex.yiguo.base.BaseActivity
import com.dorromex.yiguo.mvp.contract.PublishSuccessfullyContract
import com.dorromex.yiguo.mvp.presenter.PublishSuccessfullyPresenter
import kotlinx.android.synthetic.main.activity_publish_successfully.*
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.sdk27.coroutines.onClick

class PublishSuccessfullyActivity : BaseActivity(), PublishSuccessfullyContract.View {
    override fun setData(info: String) {
    }

    override fun layoutId(): Int = R.layout.activity_publish_successfully
    /**
     * Accessed from init, so it is created during construction.
     */
    private val mPresenter by lazy { PublishSuccessfullyPresenter(this) }

    init {
        mPresenter.attachView(this)
    }

    override fun initView() {

        iv_left.onClick {
            finish()
        }
    }

    override fun initData() {
        val type = intent.getStringExtra("type_8")
        // Only "2" gives the pending state; null or any other value shows success.
        if (type == "2"){
            iamge.setImageResource(R.mipmap.img_shz)
            qr.text = "审核中"
            tv_title.text = "审核中"
        }else{
            tv_title.text = "发布成功"
            iamge.setImageResource(R.mipmap.img_cg)
            qr.text = "恭喜您 发布成功"
        }
    }

    override fun start() {
        val type1 = intent.getStringExtra("type1")
        ck.onClick {
            // Compares the value read once when start ran; null falls through to MyShowActivity.
            if (type1 == "0"){
                startActivity<DynamicActivity>("type" to 1)
            }else{
                startActivity<MyShowActivity>()
            }
            finish()
        }
    }
    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
}
