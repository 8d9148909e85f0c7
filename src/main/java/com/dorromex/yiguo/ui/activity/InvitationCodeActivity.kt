/*
 * Screen where the user enters an invitation code, then moves on to BasicInformationActivity
 * either after the presenter accepts it or at once by skipping. After each edit the login button
 * is enabled only for a trimmed length of 4 to 8. Submitting shows the progress dialog and passes
 * the code to the presenter, whose setData or setError callback dismisses it. The presenter is
 * attached in init and detached in onDestroy.
 */
package com.dorromex.yiguo.ui.activity

import android.text.Editable
import android.text.TextWatcher
import com.dorromex.yiguo.R
import com.dorromex.yiguo.base.BaseActivity
import com.dorromex.yiguo.mvp.contract.InvitationCodeContract
import com.dorromex.yiguo.mvp.presenter.InvitationCodePresenter
import com.dorromex.yiguo.utils.eventBus.Event
import kotlinx.android.synthetic.main.activity_invitation_code.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.sdk27.coroutines.onClick

class InvitationCodeActivity
    : BaseActivity(), InvitationCodeContract.View {

    private val mPresenter by lazy { InvitationCodePresenter(this) }
    //邀请码
     var invitation_code = ""
    override fun layoutId(): Int {
        return R.layout.activity_invitation_code
    }

    init {
        mPresenter.attachView(this)
    }
    override fun start() {
    }
    override fun initView() {
        close.onClick {
            hideKeyboard(this@InvitationCodeActivity)
            finish()
        }
        //跳过注册
        tv_skip.onClick {
            // Clearing the field means skipping always forwards an empty code, even after an
            // earlier attempt.
            invitation_code=""
            startActivity<BasicInformationActivity>("invitation_code" to invitation_code,"type_from" to "invitation_code")
            finish()
        }
        come.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable) {
                val r = come.text.toString().trim()
                // For example, "  abc " trims to 3 characters and disables the button, while
                // "abcd" enables it.
                login.isEnabled = r.length in 4..8
            }
        })
        //登录操作
        login.onClick {
            // Kept in the field so that setData forwards the same code that was submitted.
            invitation_code = come.text.toString().trim()
            progressDialog?.show()
            mPresenter.getData(invitation_code)
        }
    }

    override fun initData() {
    }


    /***
     * 设置数据
     */
    override fun setData(info: String) {
        // The info argument is not used; navigation relies on the code stored at submit time.
        runOnUiThread {
            progressDialog?.dismiss()
        }
        startActivity<BasicInformationActivity>("invitation_code" to invitation_code,"type_from" to "invitation_code")
        finish()
    }

    override fun setError() {
        runOnUiThread {
            progressDialog?.dismiss()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(messageEvent: Event) {
        // Events with any other code are ignored.
        if (messageEvent.code == 9996) {
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
}
