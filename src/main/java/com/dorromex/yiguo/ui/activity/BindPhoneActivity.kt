/*
 * Lets the user change their bound mobile number in two server steps through BindPhonePresenter.
 * The get_code button checks the phone field, disables itself and requests an SMS code. On
 * success, setData2 shows the message and starts an RxTimerUt countdown on that button; setError
 * re-enables it. The commit button checks the phone and code fields and submits both. setData then
 * shows the result and closes the screen. The presenter is attached when the activity is
 * constructed and detached in onDestroy.
 */
package com.dorromex.yiguo.ui.activity

import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.dorromex.yiguo.R
import com.dorromex.yiguo.base.BaseActivity
import com.dorromex.yiguo.mvp.contract.BindPhoneContract
import com.dorromex.yiguo.mvp.presenter.BindPhonePresenter
import com.dorromex.yiguo.utils.AccountUtils
import com.dorromex.yiguo.utils.RxTimerUt
import com.dorromex.yiguo.utils.ToastUtils
import com.lzy.okgo.model.HttpParams
import org.jetbrains.anko.sdk27.coroutines.onClick

class BindPhoneActivity : BaseActivity(), BindPhoneContract.View {
    override fun start() {
        findViewById<TextView>(R.id.get_code).onClick {
            var phone = findViewById<EditText>(R.id.pwd).text.toString()
            if (phone.isBlank()) {
                ToastUtils.myToast("请输入手机号")
                return@onClick

            }

            // Disabling before the request stops repeated taps from sending several code requests;
            // in this class only setError re-enables the button.
            findViewById<TextView>(R.id.get_code).isEnabled = false
            val params = HttpParams()
            params.put("token", AccountUtils.getUserToken())
            // The same token and mobile keys are sent again by the commit step, so the code
            // request and the later edit both refer to the number currently typed in the field.
            params.put("type", 2)
            params.put("mobile", phone)
            mPresenter.getData2("/Api/Public/get_sms_code", params)
        }
    }

    private val mPresenter by lazy { BindPhonePresenter(this) }

    /**
     * This block reads mPresenter, so the lazy presenter is created and attached while the
     * activity object is constructed, before any lifecycle callback runs.
     */
    init {
        mPresenter.attachView(this)
    }

    override fun setError() {
        findViewById<TextView>(R.id.get_code).isEnabled = true

    }

    override fun setData2(info: String) {
        ToastUtils.myToast(info)
        // The countdown runs on the same view that start disabled, so it only follows a successful
        // code request.
        RxTimerUt.countDown(0, 60, 0, 1, findViewById<TextView>(R.id.get_code))
    }

    override fun setData(info: String) {
        ToastUtils.myToast(info)
        finish()
    }

    override fun initView() {
        findViewById<ImageView>(R.id.iv_left).onClick {
            hideKeyboard(this@BindPhoneActivity)
            finish()
        }
        findViewById<TextView>(R.id.tv_title).text = "手机号码"
    }

    override fun initData() {


        findViewById<TextView>(R.id.commit).onClick {
            var code = findViewById<EditText>(R.id.pwd2).text.toString()
            var phone = findViewById<EditText>(R.id.pwd).text.toString()
            // The phone is checked before the code, so with both fields empty only the phone
            // prompt appears and no request is sent.
            if (phone.isBlank()) {
                ToastUtils.myToast("请输入手机号")
                return@onClick

            }
            if (code.isBlank()) {
                ToastUtils.myToast("请输入验证码")
                return@onClick

            }
            val params = HttpParams()
            params.put("token", AccountUtils.getUserToken())
            params.put("mobile", phone)
            params.put("sms_code", code)
            mPresenter.getData("/Api/User/edit_mobile", params)

        }

    }


    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the attach in init, so presenter callbacks no longer reach this destroyed
        // view.
        mPresenter.detachView()
    }

    override fun layoutId() = R.layout.activity_bind_phone
}
