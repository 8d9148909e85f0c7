/*
 * Password login screen: it takes a phone number and a password, sends them to the presenter
 * together with the last known location and the device's ANDROID_ID, and handles the login result
 * that the presenter returns. The enabled state of the login button is recomputed from the same
 * rule whenever the phone text, the password text or the agreement checkbox changes. start() runs
 * a Baidu location client, which fills lng, lat and location_city and also saves them to
 * preferences; a login sends whatever values those fields hold at the moment of the tap. setData
 * saves the token and the user id, then opens the profile step the account still needs. When step
 * is "4", logEmchat signs in to the chat SDK, and only after that succeeds does the screen open
 * MainActivity and close itself.
 */
package com.dorromex.yiguo.ui.activity

import android.provider.Settings
import android.text.Editable
import android.text.TextWatcher
import android.widget.CompoundButton
import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption
import com.hyphenate.EMCallBack
import com.hyphenate.chat.EMClient
import com.dorromex.yiguo.MainActivity
import com.dorromex.yiguo.R
import com.dorromex.yiguo.base.BaseActivity
import com.dorromex.yiguo.bean.PWLoginBean
import com.dorromex.yiguo.ease.DemoHelper
import com.dorromex.yiguo.ease.db.DemoDBManager
import com.dorromex.yiguo.mvp.contract.PwdLoginContract
import com.dorromex.yiguo.mvp.presenter.PwdLoginPresenter
import com.dorromex.yiguo.utils.AccountUtils
import com.dorromex.yiguo.utils.ConstantSp
import com.dorromex.yiguo.utils.MMkvUtils
import com.dorromex.yiguo.utils.PreferenceUtils
import com.dorromex.yiguo.utils.ToastUtils
import kotlinx.android.synthetic.main.activity_pwd_login.*
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

/**
 * Implements PwdLoginContract.View, so the presenter delivers a successful login through setData.
 */
class PwdLoginActivity : BaseActivity(), PwdLoginContract.View {
    override fun layoutId(): Int {
        return R.layout.activity_pwd_login
    }

    override fun initView() {
        // Dismisses the soft keyboard when the screen opens; the close button only finishes the
        // activity.
        hideKeyboard(this)
        close.onClick {
            finish()
        }
    }

    override fun initData() {
        // Restores the agreement checkbox from the preference that the checkbox listener below
        // writes, so it is unchecked on first use.
        var yhxyIsChecked=PreferenceUtils.getBoolean(ConstantSp.YHXYISCHECKED, false)

        desc.isChecked = yhxyIsChecked
        xy1.onClick {
            startActivity<WebActivity>("bt" to "用户使用协议", "type" to "1")
        }
        xy2.onClick {
            startActivity<WebActivity>("bt" to "隐私政策", "type" to "2")
        }
        // Finishes this screen after opening code login, so Back does not return here.
        login_code.onClick {
            startActivity<CodeLoginActivity>()
            finish()
        }
        // The click handler checks the checkbox again even though the watchers already disable the
        // button, because the button's first enabled state comes from the layout and not from the
        // rule.
        login.onClick {
            if (desc.isChecked) {
                val push_id = Settings.System.getString(contentResolver, Settings.Secure.ANDROID_ID)
                mPresenter.getData(
                    phone.text.toString().trim(),
                    come.text.toString().trim(),
                    lng, lat, location_city,"0",push_id
                )
            } else {
                ToastUtils.myToast("请先阅读并同意《用户服务协议》和《隐私政策》")
            }
        }
         // Enable rule: the trimmed phone must be exactly 11 characters, the password must not be
         // blank and the checkbox must be checked; for example, 11 digits with password "a" and a
         // checked box enables the button, while 10 digits disables it.
         phone.addTextChangedListener(object : TextWatcher {
             override fun afterTextChanged(s: Editable) {
                 val midPhone = phone.text.toString().trim()
                 val codePhone = come.text.toString().trim()
                 login.isEnabled =
                     ((midPhone.length == 11 && codePhone.isNotBlank()) && desc.isChecked)

             }

             override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
             }

             override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
             }


         })
        // Applies the same rule when the password changes, so the button follows whichever input
        // was edited last.
        come.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                val midPhone = phone.text.toString().trim()
                val codePhone = come.text.toString().trim()
                login.isEnabled = (midPhone.length == 11 && (codePhone.isNotBlank() && desc.isChecked))

            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }


        })
        // Reapplies the rule and saves the new checked state, which initData reads back on the
        // next launch.
        desc.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
                val midPhone = phone.text.toString().trim()
                val codePhone = come.text.toString().trim()
                login.isEnabled = (midPhone.length == 11 && (codePhone.isNotBlank() && desc.isChecked))
                PreferenceUtils.putBoolean(ConstantSp.YHXYISCHECKED, isChecked)

            }
        })
    }

    private val mPresenter by lazy { PwdLoginPresenter(this) }

    /**
     * Reading mPresenter here makes the lazy delegate build the presenter during construction, so
     * the view is attached before any lifecycle callback runs.
     */
    init {
        mPresenter.attachView(this)
    }

    override fun start() {
        //声明LocationClient类
        mLocationClient = LocationClient(this)
        //注册监听函数
        mLocationClient?.registerLocationListener( object : BDAbstractLocationListener() {
            // Stops the client after the first fix, so lat, lng and city are set once per start().
            override fun onReceiveLocation(location: BDLocation) {
                try {
                    lat = location.latitude.toString()
                    lng = location.longitude.toString()
                    location_city=location.city
                    mLocationClient?.stop()
                } catch (e: Exception) {
                    // If reading the fix throws, fixed default city and coordinates are used
                    // instead, so the login request always has a location.
                    location_city="临沂市"
                    lat="35.008282"
                    lng="118.427175"
                }
                // Runs on both paths, so the stored values match the fields that the login click
                // sends.
                PreferenceUtils.putString("location_city",location_city)
                PreferenceUtils.putString("lng",lng)
                PreferenceUtils.putString("lat",lat)

            }
        } )

        val option = LocationClientOption()
        // Asks for address data so that location.city is filled in the result.
        option.setIsNeedAddress(true)
        mLocationClient?.setLocOption(option)
        mLocationClient?.start()

    }

    /**
     * The token and the id are saved before any navigation, so the screen that opens next can read
     * them; the id goes to both MMkv under "use_id" and preferences under "id".
     */
    override fun setData(info: PWLoginBean) {
        val sex=info.sex
        var birthday=info.birthday
        AccountUtils.setUserToken(info.token)
        MMkvUtils.saveData("use_id", info.id)
        PreferenceUtils.putString("id", info.id)
            // A sex of "0" always sends the user to the invitation code page, whatever step says.
            // The sex is saved only when it is not "0".
            if (sex=="0")
            {
            startActivity<InvitationCodeActivity>()
            }else{
            MMkvUtils.saveData("sex", info.sex)
            // Steps "0" and "1" open the same screen with an empty invitation code; any step
            // outside "0" to "4" opens nothing and leaves this screen showing.
            if (info.step=="0")
            {
                startActivity<BasicInformationActivity>(
            "invitation_code" to "",
            "type_from" to "login"
        )
            }else if (info.step=="1"){
                startActivity<BasicInformationActivity>(
            "invitation_code" to "",
            "type_from" to "login"
        )
            }else if (info.step=="2"){
                // Only this step passes the sex on to the next screen.
                startActivity<BasicInformation2Activity>(
                    "type_sex" to info.sex,
                    "type_from" to "login"
                )
            }else if (info.step=="3"){
               startActivity<BasicInformation3Activity>(
            "type_from" to "login"
        )
            }else if (info.step=="4"){
            logEmchat(
            info.emchatUsername,
            info.emchatPassword,
            info.nickName,
            info.photoPath
        )
            }
        }





    }
    fun logEmchat(currentUsername: String?, currentPassword: String?,nick_name:String?,photo_path:String?){
        // Closes the local database and sets the current user name before login, so data for the
        // new account is not mixed with the previous one.
        DemoDBManager.getInstance().closeDB()
        // reset current user name before login
        DemoHelper.getInstance().setCurrentUserName(currentUsername)
        // call login method
        EMClient.getInstance().login(currentUsername, currentPassword, object : EMCallBack {
            // Caches the avatar and nickname, loads groups and conversations, and marks the
            // account as logged in before MainActivity opens and this screen finishes.
            override fun onSuccess() {
                PreferenceUtils.putString("headPic", photo_path)
                PreferenceUtils.putString("nickname", nick_name)
                DemoHelper.getInstance().getUserProfileManager().updateCurrentUserNickName(nick_name)
                DemoHelper.getInstance().getUserProfileManager().setCurrentUserAvatar(photo_path)
                DemoHelper.getInstance().setCurrentUserName(currentUsername)
                EMClient.getInstance().groupManager().loadAllGroups()
                EMClient.getInstance().chatManager().loadAllConversations()

                AccountUtils.setLogin(true)
                startActivity<MainActivity>()
                finish()
            }
            override fun onError(code: Int, message: String) {
                // Error code 200 is handled by logging the current chat user out and then calling
                // logEmchat again with the same arguments; every other error code shows its message
                // in a toast, and any failure of that logout is ignored.
                if (code == 200) {
                    // 如果当前有其它用户没有退出登录退出登录，退出本地数据库
                    DemoHelper.getInstance()
                        .logout(
                            true,
                            object : EMCallBack {
                                override fun onSuccess() {
                                    // After the logout succeeds, the login runs again with the
                                    // same credentials and profile values.
                                    logEmchat(currentUsername, currentPassword, nick_name, photo_path)
                                }

                                override fun onError(
                                    code: Int,
                                    message: String?
                                ) {

                                }

                                override fun onProgress(
                                    progress: Int,
                                    status: String?
                                ) {

                                }
                            })
                } else {
                    // Posts the toast to the main thread through runOnUiThread.
                    runOnUiThread { ToastUtils.myToast(message) }
                }
            }
            override fun onProgress(progress: Int, status: String) {

            }
        })
    }
    override fun onDestroy() {
        super.onDestroy()
        // Detaches the presenter, matching the attach made in init.
        mPresenter.detachView()
    }

}
