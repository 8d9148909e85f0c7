/*
 * Shows the outcome of the third real-person verification step, driven by the "res" intent extra,
 * where "0" means failure and any other value means success. initView stores that value in
 * image_url and sets the title, button text, message, icon and the visibility of the two hint
 * lines from it. The click handler set in initData reads image_url again. The presenter is
 * attached when the activity is constructed and detached in onDestroy.
 */
package com.dorromex.yiguo.ui.activity

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.dorromex.yiguo.R
import com.dorromex.yiguo.base.BaseActivity
import com.dorromex.yiguo.mvp.contract.AuthenticationThreeContract
import com.dorromex.yiguo.mvp.presenter.AuthenticationThreePresenter
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

/**
 * 类描述：真人认证3  res 为 "0" 时认证失败，否则认证成功
 */
class AuthenticationThreeActivity : BaseActivity(), AuthenticationThreeContract.View {


    override fun start() {
    }

    override fun layoutId(): Int = R.layout.activity_authentication_three


    private val mPresenter by lazy { AuthenticationThreePresenter(this) }

    /**
     * Runs at construction, so the lazy presenter is created and attached here.
     */
    init {
        mPresenter.attachView(this)
    }

    override fun initView() {
        this.findViewById<ImageView>(R.id.iv_left).onClick {
            hideKeyboard(this@AuthenticationThreeActivity)
            finish()
        }
        this.findViewById<TextView>(R.id.tv_title).text = "真人认证(3-3)"

        // The !! throws a NullPointerException if the launching intent has no "res" extra.
        image_url = intent.getStringExtra("res")!!

        // Only the exact string "0" counts as failure, so "1" or "" both show success.
        if (image_url.equals("0")) {
            this.findViewById<TextView>(R.id.rztext).text = "好的"
            this.findViewById<TextView>(R.id.rests).text = "认证失败"
            this.findViewById<TextView>(R.id.rests1).visibility = View.VISIBLE
            this.findViewById<TextView>(R.id.rests2).visibility = View.VISIBLE
            this.findViewById<ImageView>(R.id.iv).setImageResource(R.mipmap.zrrz_icon_sb)
        } else {
            this.findViewById<TextView>(R.id.rztext).text = "确认"
            this.findViewById<TextView>(R.id.rests).text = "恭喜您 认证成功"

            this.findViewById<TextView>(R.id.rests1).visibility = View.GONE
            this.findViewById<TextView>(R.id.rests2).visibility = View.GONE
            this.findViewById<ImageView>(R.id.iv).setImageResource(R.mipmap.zrrz_icon_cg)
        }

    }

    override fun initData() {
        this.findViewById<LinearLayout>(R.id.rz).onClick {
            // After a failure the user restarts at step one; in both cases this screen finishes.
            if (image_url.equals("0")) {
                startActivity<AuthenticationOneActivity>()
            }
            finish()
        }
    }

    override fun setData(info: String) {
    }

    /**
     * Holds the "res" result rather than an image URL, and stays empty until initView assigns it.
     */
    var image_url: String = ""

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }


}
