/*
 * Runs the login screen. It offers one-tap carrier phone-number login through
 * JVerificationInterface, links to code and password login, and opens the agreement pages. The
 * one-tap result token goes to LoginPresenter, which calls back into setData. setData stores the
 * token and id, then either routes the user to an unfinished profile step or signs them into the
 * Hyphenate chat client through logEmchat. Only a successful chat login opens MainActivity and
 * closes this screen. A "login" LiveDateBus message or an EventBus event with code 9996 also
 * finishes it.
 */
package com.dorromex.yiguo.ui.activity

import android.graphics.Color
import android.provider.Settings
import android.util.Log
import android.widget.Toast
import androidx.lifecycle.Observer
import cn.jiguang.verifysdk.api.AuthPageEventListener
import cn.jiguang.verifysdk.api.JVerificationInterface
import cn.jiguang.verifysdk.api.JVerifyUIConfig
import cn.jiguang.verifysdk.api.VerifyListener
import com.hyphenate.EMCallBack
import com.hyphenate.chat.EMClient
import com.dorromex.yiguo.MainActivity
import com.dorromex.yiguo.R
import com.dorromex.yiguo.base.BaseActivity2
import com.dorromex.yiguo.bean.OneLoginBean
import com.dorromex.yiguo.ease.DemoHelper
import com.dorromex.yiguo.ease.db.DemoDBManager
import com.dorromex.yiguo.mvp.contract.LoginContract
import com.dorromex.yiguo.mvp.presenter.LoginPresenter
import com.dorromex.yiguo.utils.AccountUtils
import com.dorromex.yiguo.utils.ConstantSp
import com.dorromex.yiguo.utils.LiveDateBus
import com.dorromex.yiguo.utils.MMkvUtils
import com.dorromex.yiguo.utils.PreferenceUtils
import com.dorromex.yiguo.utils.eventBus.Event
import kotlinx.android.synthetic.main.activity_login.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.sdk27.coroutines.onClick

class LoginActivity : BaseActivity2(), LoginContract.View {

    val mPresenter: LoginPresenter by lazy {
        LoginPresenter(this)
    }

    /**
     * Reading mPresenter here builds the lazy presenter at construction time, so this view is
     * attached before any lifecycle callback. It is detached again in onDestroy.
     */
    init {
        mPresenter.attachView(this)
    }

    override fun layoutId(): Int = R.layout.activity_login


    override fun initData() {
            // The checkbox is restored before its listener is added, so restoring it does not
            // write the preference back. After that, every toggle is saved and the choice survives
            // the next visit.
            val  yhxyIsChecked = PreferenceUtils.getBoolean(ConstantSp.YHXYISCHECKED, false)
        desc_new.isChecked = yhxyIsChecked
        desc_new.setOnCheckedChangeListener { _, isChecked ->
            PreferenceUtils.putBoolean(ConstantSp.YHXYISCHECKED, isChecked)
        }
        // Any String posted on the "login" channel closes this screen. The value itself is
        // ignored, and the observer is tied to this activity's lifecycle.
        LiveDateBus.getInstance()
                .with("login", String::class.java)
                .observe(this, Observer<String> {
                    finish()
                })
        iv_back.onClick {
            finish()
        }
        code.onClick {
            startActivity<CodeLoginActivity>()
        }
        login.onClick {
            // Only the one-tap button checks the agreement box; the code and password login
            // buttons open their screens without it.
            if (!desc_new.isChecked){
                Toast.makeText(this@LoginActivity, "请先阅读并同意《用户服务协议》和《隐私政策》", Toast.LENGTH_SHORT).show()
                return@onClick
            }
            // Every path after this dismisses the dialog: the unsupported-environment return below
            // or the loginAuth callback.
            progressDialog?.show()
            // The authorization page's look is set again on every tap, before the availability
            // check, so the page always uses this config.
            JVerificationInterface.setCustomUIWithConfig(JVerifyUIConfig.Builder()
                    .setAuthBGImgPath("main_bg")        //设置自定义全屏授权页的背景图路径
                    .setNavColor(Color.parseColor("#ffffff"))               //设置导航栏的颜色
                    .setNavText("")                     //设置导航栏的标题
                    .setNavTextColor(Color.WHITE)           //设置导航栏标题颜色
                    .setLogoImgPath("icon_logo2")                      //设置自定义logo图片路径
                    .setNavReturnImgPath(R.mipmap.navnar_icon_back_b.toString())  //设置导航栏返回按钮的图标路径
                    .setLogBtnImgPath(R.drawable.bg23_selector.toString())   //设置登录按钮的图标路径
                    .setLogoWidth(70)                                     //设置logo图片的宽度(dp)
                    .setLogoHeight(70)                                 //设置logo图片的高度(dp)
                    .setLogoHidden(false)                              //设置隐藏logo
                    .setNumberColor(Color.parseColor("#333333"))            //设置手机号码字体颜色
                    .setLogBtnText("本机号码一键登录")                   //设置登录按钮文字
                    .setLogBtnTextColor(Color.WHITE)                 //设置登录按钮文字颜色
                    .setAppPrivacyColor(Color.parseColor("#333333"), Color.parseColor("#FF9736"))  //设置隐私条款名称颜色
                    .setUncheckedImgPath(R.mipmap.radio_x_n.toString())            //设置复选框未选中的图标路径
                    .setCheckedImgPath(R.mipmap.radio_x_s.toString())                //设置复选框选中的图标路径
                    .setSloganTextColor(Color.WHITE)           //设置slogan文字颜色
                    .setLogoOffsetY(50)                                  //设置logo相对于屏幕顶部的偏移
                    .setPrivacyText("登录即同意", "", "","并授权异果获取本机号码")
                    .setNumFieldOffsetY(170)                           //设置号码栏相对于屏幕顶部的偏移
                    .setLogBtnHeight(50)                                 //设置登录按钮高度(dp)
                    .setSloganOffsetY(230)                             //设置slogan相对于屏幕顶部的偏移
                    .setLogBtnOffsetY(254)                              //设置登录按钮相对于屏幕顶部的偏移
                    .setNumberSize(18)                             //设置手机号码字体大小(sp)
                    .setPrivacyState(true)                           //设置隐私条款默认是否选中
                    .setNavTransparent(false)                           //是否设置导航栏透明
                    .setPrivacyOffsetY(30)                             //设置隐私条款相对于屏幕底部的偏移
                    .build())
            // If the environment is unsupported, the user gets a toast and no authorization page
            // is shown.
            if (!JVerificationInterface.checkVerifyEnable(this@LoginActivity)) {
                Toast.makeText(this@LoginActivity, "当前网络环境不支持手机号一键登录！", Toast.LENGTH_SHORT).show()
                progressDialog?.dismiss()
                return@onClick
            }
            // The result is handled inside runOnUiThread because the callback dismisses the
            // dialog, shows toasts and starts the presenter request.
            JVerificationInterface.loginAuth(this@LoginActivity, true, VerifyListener { code, content, operator ->
                runOnUiThread(Runnable {
                    Log.d("lcx", "code = $code ")
                    progressDialog?.dismiss()
                    // Only code 6000 sends content to the presenter, together with the location
                    // fields and device id. Code 6001 shows the unsupported-network toast. Any
                    // other code just dismisses the dialog silently.
                    if (code == 6000) {
                        val android_id = Settings.System.getString(contentResolver, Settings.System.ANDROID_ID)
                        //直接登录
                        mPresenter.getData(content, lng, lat, location_city,android_id)
                    } else if (code == 6001) {
                        Toast.makeText(this@LoginActivity, "当前网络环境不支持手机号一键登录！", Toast.LENGTH_SHORT).show()
                    }
                })
            }, object : AuthPageEventListener() {
                // Authorization page events are only logged and never change the flow.
                override fun onEvent(cmd: Int, msg: String) {
                    Log.d("lcx", "msg = $msg ")
                }
            })
        }
        pwd.onClick {
            startActivity<PwdLoginActivity>()
        }
        // tv_xy1/xy1 and tv_xy2/xy2 open the same pages: type "1" is the service agreement and
        // type "2" is the privacy policy, with bt as the page title.
        tv_xy1.onClick {
            startActivity<WebActivity>("bt" to "用户使用协议", "type" to "1")
        }
        tv_xy2.onClick {
            startActivity<WebActivity>("bt" to "隐私政策", "type" to "2")
        }
        xy1.onClick {
            startActivity<WebActivity>("bt" to "用户使用协议", "type" to "1")
        }
        xy2.onClick {
            startActivity<WebActivity>("bt" to "隐私政策", "type" to "2")
        }
    }

    override fun initView() {
    }

    /**
     * Routes the user by the server's profile state. A sex of "0" sends them to the invitation
     * code screen (then basic information) regardless of step. Steps "0" and "1" open the first
     * form, "2" the second, "3" the third, and only "4" continues to chat login. Any other step
     * value does nothing, leaving the user on this screen.
     */
    override fun setData(info: OneLoginBean) {
        val sex = info.sex
        val birthday = info.birthday

        // The token and id are saved before any routing, so every next screen can read them. The
        // id goes to MMKV under "use_id" and to preferences under "id".
        AccountUtils.setUserToken(info.token)
        MMkvUtils.saveData("use_id",info.id)
        PreferenceUtils.putString("id",info.id)
        if (sex == "0") {
            startActivity<InvitationCodeActivity>()
        } else {
            // Sex is saved only when it is not "0". For example, sex "1" with step "2" opens
            // BasicInformation2Activity with type_sex "1". This activity stays open on all of
            // these routes.
            MMkvUtils.saveData("sex",info.sex)
            if (info.step == "0") {
                startActivity<BasicInformationActivity>("invitation_code" to "","type_from" to "login")
            } else if (info.step == "1") {
                startActivity<BasicInformationActivity>("invitation_code" to "","type_from" to "login")
            } else if (info.step == "2") {
                startActivity<BasicInformation2Activity>("type_sex" to info.sex,"type_from" to "login")
            } else if (info.step == "3"){
                startActivity<BasicInformation3Activity>("type_from" to "login")
            }else if (info.step == "4"){
                logEmchat(info.emchatUsername,info.emchatPassword,info.nickName,info.photoPath)
            }

        }
    }

    /**
     * Closes the local chat database and sets the current user name before logging in. On success
     * it saves the avatar and nickname, loads groups and conversations, marks the account logged
     * in, and only then opens MainActivity and finishes.
     */
    fun logEmchat(currentUsername: String,currentPassword: String,nick_name: String,photo_path: String) {
        DemoDBManager.getInstance().closeDB()
        DemoHelper.getInstance().currentUserName = currentUsername
        EMClient.getInstance().login(currentUsername, currentPassword, object : EMCallBack {
            override fun onSuccess() {
                PreferenceUtils.putString("headPic",photo_path)
                PreferenceUtils.putString("nickname",nick_name)
                DemoHelper.getInstance().userProfileManager.updateCurrentUserNickName(nick_name)
                DemoHelper.getInstance().userProfileManager.currentUserAvatar = photo_path
                DemoHelper.getInstance().currentUserName = currentUsername
                EMClient.getInstance().groupManager().loadAllGroups()
                EMClient.getInstance().chatManager().loadAllConversations()
                AccountUtils.setLogin(true)
                startActivity<MainActivity>()
                finish()
            }

            override fun onError(code: Int, message: String) {
                // 200: already logged in elsewhere, log out and retry
                if (code == 200) {
                    // After a successful forced logout, logEmchat runs again with the same
                    // arguments, which closes the database and sets the user name again.
                    DemoHelper.getInstance().logout(true, object : EMCallBack {
                        override fun onSuccess() {
                            logEmchat(currentUsername,currentPassword,nick_name,photo_path)
                        }

                        override fun onProgress(p0: Int, p1: String?) {
                        }

                        override fun onError(p0: Int, p1: String?) {
                            // Falls back to a generic failure text when the logout error has no
                            // message.
                            runOnUiThread { Toast.makeText(this@LoginActivity, p1 ?: "登录失败", Toast.LENGTH_SHORT).show() }
                        }
                    })
                } else {
                    // Any error other than 200 shows the chat client's own message as a toast on
                    // the UI thread.
                    runOnUiThread { Toast.makeText(this@LoginActivity, message, Toast.LENGTH_SHORT).show() }
                }
            }

            override fun onProgress(progress: Int, status: String) {

            }
        })
    }

    override fun start() {
    }

    /**
     * Returning true opts this screen into EventBus delivery, which onEvent depends on.
     */
    override fun useEventBus():Boolean  = true

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(messageEvent: Event) {
        // Only code 9996 closes the screen; events with any other code are ignored here.
        if (messageEvent.code == 9996) {
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The presenter is detached after the base teardown, so it stops using this view once the
        // activity is gone.
        mPresenter.detachView()
    }
}
