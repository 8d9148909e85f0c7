/*
 * Lets the user set a new password: commit reads two fields, rejects blank ones, and passes the
 * user token and both passwords to SettingPwdPresenter for the edit_password endpoint. The
 * presenter is attached at construction and detached in onDestroy; text it sends to setData is
 * shown as a toast and the screen closes.
 */
package com.dorromex.yiguo.ui.activity

import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.dorromex.yiguo.R
import com.dorromex.yiguo.base.BaseActivity
import com.dorromex.yiguo.mvp.contract.SettingPwdContract
import com.dorromex.yiguo.mvp.presenter.SettingPwdPresenter
import com.dorromex.yiguo.utils.AccountUtils
import com.dorromex.yiguo.utils.ToastUtils
import com.lzy.okgo.model.HttpParams
import org.jetbrains.anko.sdk27.coroutines.onClick

class SettingPwdActivity : BaseActivity(), SettingPwdContract.View {
    override fun setData(info: String) {
        ToastUtils.myToast(info)
        finish()
    }


    override fun layoutId(): Int = R.layout.activity_setting_pwd
    private val mPresenter by lazy { SettingPwdPresenter(this) }

    /**
     * Reading mPresenter here forces the lazy instance to be created during construction, before
     * any view callback runs.
     */
    init {
        mPresenter.attachView(this)
    }

    override fun initView() {
        findViewById<ImageView>(R.id.iv_left).onClick { finish() }
        findViewById<TextView>(R.id.tv_title).text = "设置密码"
    }

    override fun start() {
    }

    override fun initData() {
        findViewById<TextView>(R.id.commit).onClick {
            val pwd = findViewById<EditText>(R.id.pwd).text.toString()
            val pwd2 = findViewById<EditText>(R.id.pwd2).text.toString()
            when {
                // Checks run in order, so with both fields blank only the first message appears;
                // isBlank also rejects whitespace-only input such as "   ".
                pwd.isBlank() -> {
                    ToastUtils.myToast("密码不能为空")
                    return@onClick
                }
                pwd2.isBlank() -> {
                    ToastUtils.myToast("确认密码不能为空")
                    return@onClick
                }
            }
            val httpParams = HttpParams()
            httpParams.put("token", AccountUtils.getUserToken())
            httpParams.put("password", pwd)
            httpParams.put("re_password", pwd2)
            mPresenter.getData("/Api/User/edit_password", httpParams)
        }
    }

    /**
     * Detaching pairs with the attach in init.
     */
    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
}
