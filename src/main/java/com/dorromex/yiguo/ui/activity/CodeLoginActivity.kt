/*
 * Signs a user in with a phone number and an SMS code. The activity gathers the phone and code
 * fields and asks its presenter to send a code or to log in. The presenter answers through
 * setData, which starts a countdown on the get-code button, and through loging, which receives the
 * account result. start() asks for a location fix and keeps latitude, longitude and city in
 * inherited fields and in preferences, so the login request can carry them. loging saves the token
 * and id, then routes by sex and step; step "4" signs into the chat service and opens the main
 * screen.
 */
package com.dorromex.yiguo.ui.activity

import android.content.Context
import android.net.ConnectivityManager
import android.provider.Settings
import android.text.Editable
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import cn.jiguang.verifysdk.api.JVerificationInterface
import com.alipay.android.phone.mrpc.core.NetworkUtils
import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption
import com.hyphenate.EMCallBack
import com.hyphenate.chat.EMClient
import com.dorromex.yiguo.MainActivity
import com.dorromex.yiguo.R
import com.dorromex.yiguo.base.BaseActivity
import com.dorromex.yiguo.bean.CodeLoginBean
import com.dorromex.yiguo.ease.DemoHelper
import com.dorromex.yiguo.ease.db.DemoDBManager
import com.dorromex.yiguo.mvp.contract.CodeLoginContract
import com.dorromex.yiguo.mvp.presenter.CodeLoginPresenter
import com.dorromex.yiguo.utils.AccountUtils
import com.dorromex.yiguo.utils.ConstantSp
import com.dorromex.yiguo.utils.MMkvUtils
import com.dorromex.yiguo.utils.PreferenceUtils
import com.dorromex.yiguo.utils.RxTimerUt
import com.dorromex.yiguo.utils.ToastUtils
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

class CodeLoginActivity : BaseActivity(), CodeLoginContract.View {
    /**
     * The presenter is created lazily, but the init block touches it during construction, before
     * any view exists, so attachView has already run by the time initView or initData can call the
     * presenter.
     */
    private val mPresenter by lazy { CodeLoginPresenter(this) }

    init {
        mPresenter.attachView(this)
    }

    override fun initView() {
        findViewById<ImageView>(R.id.close).onClick { finish() }
        // The close button starts out visible. If one-tap verification is unavailable, the check
        // below keeps it visible only on a mobile data connection.
        findViewById<ImageView>(R.id.close).visibility = View.VISIBLE
        //是否允许访问
        if (!JVerificationInterface.checkVerifyEnable(this)) {
            getSystemService(Context.CONNECTIVITY_SERVICE)
            val info = NetworkUtils.getActiveNetworkInfo(this)
            // A null network info, for example when there is no connection, falls to the else
            // branch and hides the close button, as Wi-Fi does.
            if (info != null && info.type == ConnectivityManager.TYPE_MOBILE) {
                findViewById<ImageView>(R.id.close).visibility = View.VISIBLE
            } else {
                findViewById<ImageView>(R.id.close).visibility = View.GONE
            }
        }
    }

    override fun initData() {
        // Restores the agreement choice saved by the checkbox listener below. It defaults to
        // unchecked when nothing is stored yet.
        val checked = PreferenceUtils.getBoolean(ConstantSp.YHXYISCHECKED, false)
        findViewById<android.widget.CheckBox>(R.id.desc).isChecked = checked

        findViewById<TextView>(R.id.xy1).onClick {
            startActivity<WebActivity>("bt" to "用户使用协议", "type" to "1")
        }
        findViewById<TextView>(R.id.xy2).onClick {
            startActivity<WebActivity>("bt" to "隐私政策", "type" to "2")
        }
        findViewById<TextView>(R.id.login_pwd).onClick {
            startActivity<PwdLoginActivity>()
        }
        findViewById<TextView>(R.id.tv_getCode).onClick {
            // The length check uses the raw text, while the trimmed text is what gets sent. Ten
            // digits, for example, shows the toast and never reaches the presenter.
            if (findViewById<EditText>(R.id.phone).text.length == 11) {
                mPresenter.getData(findViewById<EditText>(R.id.phone).text.toString().trim())
            } else {
                ToastUtils.myToast("请输入正确的手机号码")
            }
        }
        findViewById<Button>(R.id.login).onClick {
            // The checkbox is checked again here, because the click handler runs whenever the
            // button is clickable and does not rely on the enabled state alone.
            if (findViewById<android.widget.CheckBox>(R.id.desc).isChecked) {
                val androidId = Settings.System.getString(contentResolver, Settings.Secure.ANDROID_ID)
                // lng, lat and location_city hold whatever the location listener last wrote. The
                // argument "0" is passed as a fixed value.
                mPresenter.Loging(findViewById<EditText>(R.id.phone).text.toString().trim(),
                        findViewById<EditText>(R.id.come).text.toString().trim(), lng, lat, location_city, "0", androidId)
            } else {
                val toast = android.widget.Toast.makeText(this@CodeLoginActivity, "请先阅读并同意《用户服务协议》和《隐私政策》", android.widget.Toast.LENGTH_SHORT)
                toast.show()
            }
        }
        findViewById<EditText>(R.id.phone).addTextChangedListener(object : android.text.TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                val mobile = findViewById<EditText>(R.id.phone).text.toString().trim()
                val code = findViewById<EditText>(R.id.come).text.toString().trim()
                // The phone watcher, the code watcher and the checkbox listener all apply one
                // rule: login is enabled only for an 11-character trimmed phone, a 4-character
                // trimmed code and a checked box. For example, a full phone with code "123" stays
                // disabled until the fourth digit is typed.
                findViewById<Button>(R.id.login).isEnabled = mobile.length == 11 && code.length == 4 && findViewById<android.widget.CheckBox>(R.id.desc).isChecked
            }
        })
        findViewById<EditText>(R.id.come).addTextChangedListener(object : android.text.TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                val mobile = findViewById<EditText>(R.id.phone).text.toString().trim()
                val code = findViewById<EditText>(R.id.come).text.toString().trim()
                findViewById<Button>(R.id.login).isEnabled = mobile.length == 11 && code.length == 4 && findViewById<android.widget.CheckBox>(R.id.desc).isChecked
            }
        })
        findViewById<android.widget.CheckBox>(R.id.desc).setOnCheckedChangeListener { compoundButton, b ->
            val mobile = findViewById<EditText>(R.id.phone).text.toString().trim()
            val code = findViewById<EditText>(R.id.come).text.toString().trim()
            findViewById<Button>(R.id.login).isEnabled = mobile.length == 11 && code.length == 4 && findViewById<android.widget.CheckBox>(R.id.desc).isChecked
            // Saving b here is what lets initData restore the box on the next visit.
            PreferenceUtils.putBoolean(ConstantSp.YHXYISCHECKED, b)
        }
    }

    override fun start() {

        // A new client is built on each call to start(). The listener is registered and the
        // options are set before start() begins requesting.
        mLocationClient = LocationClient(this)
        val myListener = object : BDAbstractLocationListener() {
            override fun onReceiveLocation(location: BDLocation) {
                try {
                    lat = location.latitude.toString()
                    lng = location.longitude.toString()
                    location_city = location.city
                    // The client is stopped after the first result, so only one fix is stored per
                    // start().
                    mLocationClient?.stop()
                } catch (e: Exception) {
                    // If reading the location throws, all three values are replaced by fixed
                    // fallbacks. Either way, the preference writes below still run.
                    location_city = "临沂市"
                    lat = "35.008282"
                    lng = "118.427175"
                }
                PreferenceUtils.putString("location_city", location_city)
                PreferenceUtils.putString("lng", lng)
                PreferenceUtils.putString("lat", lat)
            }

        }
        mLocationClient?.registerLocationListener(myListener)
        val mOption = LocationClientOption().apply {
            //返回的定位结果包含地址信息
            setIsNeedAddress(true)

        }
        mLocationClient?.locOption = mOption
        mLocationClient?.start()
    }

    override fun setData(info: String) {
        ToastUtils.myToast(info)
        // Runs after the presenter reports that a code was sent. It shows the server message, then
        // hands the get-code view to RxTimerUt for a countdown.
        RxTimerUt.countDown(0, 60, 0, 1, findViewById<TextView>(R.id.tv_getCode))
    }
    override fun loging(info: CodeLoginBean) {
        // Only sex and step decide where the user goes next; the token and id are stored before
        // any branch, so every path leaves them saved. Sex "0" (a new account) always goes to the
        // invitation code screen and then the first profile screen, whatever the step.
        val sex = info.sex
        info.birthday
        AccountUtils.setUserToken(info.token)
        MMkvUtils.saveData("use_id",info.id)
        PreferenceUtils.putString("id",info.id)
        if (sex == "0") {
            startActivity<InvitationCodeActivity>()
        } else {
            MMkvUtils.saveData("sex", info.sex)
            // Steps "0" and "1" open the same screen. A step outside "0" to "4" starts nothing,
            // and the user stays on this screen.
            if (info.step == "0") {
                startActivity<BasicInformationActivity>("invitation_code" to "", "type_from" to "login")
            } else if (info.step == "1") {
                startActivity<BasicInformationActivity>("invitation_code" to "", "type_from" to "login")
            } else if (info.step == "2") {
                // The sex value is forwarded so the second profile screen receives it as type_sex.
                startActivity<BasicInformation2Activity>("type_sex" to info.sex, "type_from" to "login")
            } else if (info.step == "3") {
                startActivity<BasicInformation3Activity>("type_from" to "login")
            } else if (info.step == "4") {
                // Step "4" leads to the chat sign-in, which opens the main screen only when it
                // succeeds.
                logEmchat(info.emchatUsername, info.emchatPassword, info.nickName, info.photoPath)
            }
        }

    }

    /**
     * 登陆环信
     */
    fun logEmchat(currentUsername: String, currentPassword: String, nick_name: String, photo_path: String) {
        // close the DemoDB before login
        DemoDBManager.getInstance().closeDB()
        // reset current user name before login
        DemoHelper.getInstance().setCurrentUserName(currentUsername)
        System.currentTimeMillis()
        // The dialog shown here is dismissed on success, on a non-200 error, and when the logout
        // during a retry fails. Each retry shows it again.
        progressDialog?.show()
        EMClient.getInstance().login(currentUsername, currentPassword, object : EMCallBack {
            override fun onSuccess() {
                // The server's photo and nickname go both to preferences and to the helper's
                // profile manager before the user name is set again.
                PreferenceUtils.putString("headPic", photo_path)
                PreferenceUtils.putString("nickname", nick_name)
                DemoHelper.getInstance().userProfileManager.updateCurrentUserNickName(nick_name)
                DemoHelper.getInstance().userProfileManager.setCurrentUserAvatar(photo_path)
                DemoHelper.getInstance().setCurrentUserName(currentUsername)
                // process contact
                EMClient.getInstance().groupManager().loadAllGroups()
                // Groups and conversations are loaded before the login flag is set and the main
                // screen opens.
                EMClient.getInstance().chatManager().loadAllConversations()

                AccountUtils.setLogin(true)
                startActivity<MainActivity>()
                progressDialog?.dismiss()
                // Finishing after MainActivity starts keeps this screen from staying behind it on
                // the back stack.
                finish()
            }

            override fun onProgress(progress: Int, status: String) {


            }

            override fun onError(code: Int, message: String) {
                // Error code 200 triggers a logout and then a fresh call to logEmchat with the
                // same credentials. Other codes close the progress dialog and show the message.
                if (code == 200) {
                    progressDialog?.show()

                    // Logout is called with true. Its success starts logEmchat again from the top,
                    // so another 200 error repeats the logout and retry cycle.
                    DemoHelper.getInstance().logout(true, object : EMCallBack {

                        override fun onSuccess() {
                            logEmchat(currentUsername, currentPassword, nick_name, photo_path)
                        }

                        override fun onProgress(progress: Int, status: String?) {

                        }

                        override fun onError(code: Int, message: String?) {
                            // A failed logout only dismisses the dialog and shows no message.
                            progressDialog?.dismiss()
                        }
                    })
                } else {
                    // The dialog and the toast are handled on the main thread, whichever thread
                    // delivers this callback.
                    runOnUiThread {
                        progressDialog?.dismiss()
                        ToastUtils.myToast(message)
                    }
                }
            }
        })

    }


    override fun layoutId(): Int {
        return R.layout.activity_code_login
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaching after super.onDestroy() pairs with the attachView call made in the init block.
        mPresenter.detachView()
    }


}
