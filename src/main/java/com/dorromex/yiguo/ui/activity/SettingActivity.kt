/*
 * The presenter is attached during construction and detached in onDestroy. start wires each row to
 * its screen, and onResume asks the presenter for the bound mobile, which arrives in setData.
 * Signing out needs the dialog's confirmation, then DemoHelper.logout. Only when the chat client
 * reports success are the login flag and token cleared and a sign-in screen started as a fresh
 * task. On a chat logout error nothing changes, and the user stays signed in to the app.
 */
package com.dorromex.yiguo.ui.activity

import cn.jiguang.verifysdk.api.JVerificationInterface
import com.dorromex.yiguo.R
import com.dorromex.yiguo.base.BaseActivity
import com.dorromex.yiguo.bean.PhoneBean
import com.dorromex.yiguo.ease.DemoHelper
import com.dorromex.yiguo.mvp.contract.SettingContract
import com.dorromex.yiguo.mvp.presenter.SettingPresenter
import com.dorromex.yiguo.utils.AccountUtils
import com.dorromex.yiguo.utils.DialogCallBack
import com.dorromex.yiguo.utils.DialogUtils
import com.dorromex.yiguo.utils.MMkvUtils
import com.hyphenate.EMCallBack
import com.lzy.okgo.model.HttpParams
import kotlinx.android.synthetic.main.activity_setting.*
import org.jetbrains.anko.clearTask
import org.jetbrains.anko.intentFor
import org.jetbrains.anko.newTask
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

/**
 * Settings, opened from the Me tab: privacy (a man's or a woman's), push, the bound mobile, the
 * password, about, and signing out of the chat and the app back to the sign-in screen.
 */
class SettingActivity : BaseActivity(), SettingContract.View {
    private val mPresenter by lazy { SettingPresenter(this) }

    init {
        mPresenter.attachView(this)
    }

    override fun layoutId(): Int = R.layout.activity_setting

    override fun initView() {
        iv_left.onClick { finish() }
        tv_title.text = "设置"
    }

    override fun initData() {
    }

    override fun start() {
        ys.onClick {
            // Only a saved "sex" of "1" opens PrivacySettingsActivity; any other value, and the
            // default "0" when none is saved, opens PrivacySettings2Activity.
            if (MMkvUtils.getMMkvData("sex", "0") == "1") {
                startActivity<PrivacySettingsActivity>()
            } else {
                startActivity<PrivacySettings2Activity>()
            }
        }
        xx.onClick { startActivity<MessageSettingActivity>() }
        sj.onClick { startActivity<BindPhoneActivity>() }
        mm.onClick { startActivity<SettingPwdActivity>() }
        gy.onClick { startActivity<AboutActivity>() }
        tc.onClick {
            DialogUtils.newInstance().Show(this@SettingActivity, "确定退出登录吗", object : DialogCallBack {
                override fun onConfirm() {
                    logout()
                }
            })
        }
    }

    // The bound mobile is read again on every return, so a new one from BindPhoneActivity shows.
    override fun onResume() {
        super.onResume()
        val params = HttpParams()
        params.put("token", AccountUtils.getUserToken())
        // The token is read on each call, so this reflects the account signed in now.
        mPresenter.getData("/Api/User/get_mobile", params)
    }

    override fun setData(info: PhoneBean) {
        phone.text = info.mobile
    }

    private fun logout() {
        // The true is passed to DemoHelper as unbindDeviceToken.
        DemoHelper.getInstance().logout(true, object : EMCallBack {
            override fun onSuccess() {
                // runOnUiThread makes the flag changes and navigation run on the main thread
                // whatever thread the callback arrives on.
                runOnUiThread {
                    AccountUtils.setLogin(false)
                    AccountUtils.setUserToken("")
                    // The same sign-in screen the start screen picks.
                    if (!JVerificationInterface.checkVerifyEnable(this@SettingActivity)) {
                        // clearTask with newTask empties the back stack, so back from the sign-in
                        // screen cannot reach signed-in screens.
                        startActivity(intentFor<CodeLoginActivity>().clearTask().newTask())
                    } else {
                        startActivity(intentFor<LoginActivity>().clearTask().newTask())
                    }
                }
            }

            // Left empty, so a failed chat logout keeps the app token and the user stays on this
            // screen.
            override fun onError(code: Int, error: String?) {
            }

            override fun onProgress(progress: Int, status: String?) {
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
}
