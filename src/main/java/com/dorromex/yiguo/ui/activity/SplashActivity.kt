/*
 * Runs the launch screen: on first launch a terms dialog with two tappable links must be accepted,
 * and later launches skip it. Either path then builds a Baidu LocationClient and asks for
 * permissions through RxPermissions. A combined grant with GPS on starts location and a 1.5 s
 * timer. With GPS off, a dialog offers the location settings screen, and the return from it starts
 * the timer. The timer opens the main screen or one of two login screens. mLocClient must be
 * assigned before getPersimmions runs, because its subscriber dereferences it with !!.
 */
package com.dorromex.yiguo.ui.activity

import android.Manifest
import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Color
import android.location.LocationManager
import android.os.CountDownTimer
import android.provider.Settings
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import cn.jiguang.verifysdk.api.JVerificationInterface

import com.baidu.location.BDLocation
import com.baidu.location.BDLocationListener
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption
import com.baidu.mapapi.map.MyLocationData
import com.gyf.immersionbar.ImmersionBar
import com.dorromex.yiguo.MainActivity
import com.dorromex.yiguo.R
import com.dorromex.yiguo.base.BaseActivity
import com.dorromex.yiguo.utils.AccountUtils
import com.dorromex.yiguo.utils.ConstantSp
import com.dorromex.yiguo.utils.PreferenceUtils
import com.tbruyelle.rxpermissions2.RxPermissions

import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

class SplashActivity : BaseActivity() {

    override fun initView() {
    }

    override fun initData() {
        ImmersionBar.with(this)
                .statusBarColor(R.color.cECECEC)
                .statusBarDarkFont(true)
                .flymeOSStatusBarFontColor(R.color.cECECEC)
                .keyboardEnable(true)
                .fitsSystemWindows(true)
                .init()
        //伪全面屏适配

        if (PreferenceUtils.getBoolean(ConstantSp.FIRSTINTOAPP,true)){
        // The FIRSTINTOAPP flag defaults to true, so a fresh install, or any launch before the
        // user accepts, lands here and defers location setup to the dialog's accept button.
        isFirstIntoApp() //首次进入应用弹框
        }else{
            mLocClient = LocationClient(applicationContext)
            //声明LocationClient类
            mLocClient!!.registerLocationListener(MyLocationListenner())
            //注册定位监听接口

            //定位选项的设置
            val option = LocationClientOption()

            // The same option block appears in the accept handler; a change to one should be
            // mirrored in the other so both launch paths locate alike.
            option.setOpenGps(false)
            option.coorType = "bd09ll"
            option.isNeedAddress = true//在需要位置描述时，将返回的BDLocation中的addr设置为true来获取被定位点的位置描述信息，包括地址，当前位置所处商圈等信息。
            option.isNeedLocationPoiList = true //在需要周边POI信息时，将BDLocation中的poiList设置为true，获得返回位置的POI，即地址周边一定范围内的地点信息。
            // A 1000 ms scan span asks for repeated fixes, but the listener stops the client after
            // its first callback, so in practice one result arrives.
            val span = 1000
            option.scanSpan = span //可选，设置发起定位请求的间隔，int类型，单位ms
            option.locationMode = LocationClientOption.LocationMode.Battery_Saving//可选，默认高精度，设置定位模式，高精度，低功耗，仅设备
            mLocClient!!.setLocOption(option)

            getPersimmions()
        }
    }

    /**
     * 权限获取
     */
    @SuppressLint("CheckResult")
    private fun getPersimmions() {
        // requestEachCombined folds the five requests into one emission, and granted is true only
        // when every permission was granted.
        RxPermissions(this)
                .requestEachCombined(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.CAMERA,
                        Manifest.permission.RECORD_AUDIO)
                .subscribe { permission ->

                    if (permission.granted) {
                        if (checkGpsIsOpen()) {
                            mLocClient!!.start()
                            // The timer starts at the same time as location, so navigation does
                            // not wait for a fix or for city1 to be filled.
                            startDelayedNavigation()

                        } else {

                            getDialogDate()

                        }

                    } else if (permission.shouldShowRequestPermissionRationale) {
                        // A denial, with or without a rationale to show, skips location and goes
                        // straight to the timed navigation.
                        startDelayedNavigation()

                    } else {
                        startDelayedNavigation()
                    }
                }

    }


    private fun startDelayedNavigation() {
        // 1500 ms total with 300 ms ticks; onTick does nothing, so only onFinish matters, about
        // 1.5 s after start.
        object : CountDownTimer(1500, 300) {
            override fun onTick(millisUntilFinished: Long) {

            }

            override fun onFinish() {
                // 判断是否已登录
                if (AccountUtils.isLogin()) {
                    startActivity<MainActivity>()
                } else {
                    // setWifi is true when one-tap verification is unavailable, which sends the
                    // user to CodeLoginActivity; otherwise LoginActivity opens.
                    if (setWifi()) {
                        startActivity<CodeLoginActivity>()
                    } else {
                        startActivity<LoginActivity>()
                    }

                }
                // 结束完成之后关闭窗口
                finish()
            }

        }.start()

    }

    /**
     * Inverts JVerificationInterface.checkVerifyEnable, so true means the device cannot use
     * verification.
     */
    private fun setWifi(): Boolean {
        return !JVerificationInterface.checkVerifyEnable(this)
    }


    /**
     * Repeats the post-grant GPS branch: navigate when GPS is on, otherwise offer the settings
     * dialog.
     */
    fun tz2() {
        super.onRestart()
        //获取gps是否开启 根据返回值判断
        if (checkGpsIsOpen()) {
            startDelayedNavigation()
        } else {
            getDialogDate()
        }


    }

    /**
     * 设置弹框
     */
    private fun getDialogDate() {
        val view = LayoutInflater.from(this).inflate(R.layout.item_customts6, null)

        val tv_no = view.findViewById(R.id.tv_no) as TextView

        val tv_tes = view.findViewById(R.id.tv_tes) as TextView

        val alertDialog = AlertDialog.Builder(this).create()

        alertDialog.window?.setBackgroundDrawableResource(android.R.color.transparent)

        alertDialog.setView(view)

        // Outside taps are ignored, so the user is steered to one of the two buttons: settings or
        // quit.
        alertDialog.setCanceledOnTouchOutside(false)

        tv_tes.onClick {
            alertDialog.dismiss()

            val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)

            // Request code 200 is the value onActivityResult matches to resume after the settings
            // screen.
            startActivityForResult(intent, 200)

        }

        tv_no.onClick {
            alertDialog.dismiss()

            finish()

        }

        alertDialog.show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Both GPS outcomes lead to navigation, so leaving settings always moves on; location is
        // not started on this path.
        if (requestCode == 200) {


            if (checkGpsIsOpen()) {
                startDelayedNavigation()
            } else {
                startDelayedNavigation()


            }

        }
    }

    /**
     * Only GPS_PROVIDER is checked, so a device with network location alone still counts as off
     * here.
     */
    private fun checkGpsIsOpen(): Boolean {
        val locationManager = getSystemService(LOCATION_SERVICE) as LocationManager

        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)

    }

    /**
     * Assigned in initData or on acceptance, and read with !! in the permission subscriber and the
     * listener.
     */
    private var mLocClient: LocationClient? = null  //定位相关

    /**
     * Starts empty and is overwritten only when a fix carries a city.
     */
    var city1:String="" //定位地址


    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * 首次进入应用提示用户协议
     */
    private fun isFirstIntoApp() {
        val view = LayoutInflater.from(this).inflate(R.layout.layout_yhxy, null)

        val tv_no = view.findViewById(R.id.tv_no) as TextView

        val tv_tes = view.findViewById(R.id.tv_tes) as TextView

        val tv_title2 = view.findViewById(R.id.tv_title2) as TextView

        // This id comes from the easeui library's R class, not the app's own R.
        val tv_title = view.findViewById(com.hyphenate.easeui.R.id.tv_title) as TextView

        tv_title2.text="服务协议和隐私政策"

        val text="为了更好的保障您的权益，请您认真阅读《用户服务协议》和《隐私政策》和的全部内容并接受相关条款，如您同意，请点击“同意”开始使用我们的产品服务。"
        // indexOf gives each link's start; the span end adds the marker's length, for example 8
        // chars for 《用户服务协议》 and 6 for 《隐私政策》, so the brackets are part of the link.
        val yhxy = text.indexOf("《用户服务协议》")
        val yssm = text.indexOf("《隐私政策》")

        //设置点击
        tv_title.movementMethod = LinkMovementMethod.getInstance()
        // LinkMovementMethod on tv_title is what delivers taps to these ClickableSpans; without it
        // the links render but do nothing.
        val style = SpannableStringBuilder(text)
        //设置部分文字点击事件 用户服务协议
        style.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {

                // WebActivity receives a title in "bt" and type "1" for the user agreement; the
                // privacy span below sends "2".
                startActivity<WebActivity>("bt" to "用户使用协议","type" to "1")
            }

            override fun updateDrawState(ds: TextPaint) {
                // super.updateDrawState is not called, so the default underline is not applied and
                // only the color changes.
                ds.color = resources.getColor(R.color.color_main)
            }
        }, yhxy, yhxy + "《用户服务协议》".length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        //设置部分文字点击事件 隐私政策
        style.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                startActivity<WebActivity>("bt" to "隐私政策","type" to "2")
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = resources.getColor(R.color.color_main)
            }
        }, yssm, yssm + "《隐私政策》".length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        tv_title.text = style
        // An alpha of 00 makes the tap highlight fully transparent.
        tv_title.highlightColor = Color.parseColor("#00ff00ff")


        val alertDialog = AlertDialog.Builder(this).create()

        alertDialog.window?.setBackgroundDrawableResource(android.R.color.transparent)

        alertDialog.setView(view)

        alertDialog.setCanceledOnTouchOutside(false)

        tv_tes.onClick {
            alertDialog.dismiss()

            // The flag is cleared only on acceptance; declining finishes the activity, so the
            // dialog returns on the next launch.
            PreferenceUtils.putBoolean(ConstantSp.FIRSTINTOAPP,false)
            // Must run before getPersimmions, which dereferences mLocClient.
            mLocClient = LocationClient(applicationContext)
            //声明LocationClient类
            mLocClient!!.registerLocationListener(MyLocationListenner())
            //注册定位监听接口

            //定位选项的设置
            val option = LocationClientOption()

            option.setOpenGps(false)
            option.coorType = "bd09ll"
            option.isNeedAddress = true//在需要位置描述时，将返回的BDLocation中的addr设置为true来获取被定位点的位置描述信息，包括地址，当前位置所处商圈等信息。
            option.isNeedLocationPoiList = true //在需要周边POI信息时，将BDLocation中的poiList设置为true，获得返回位置的POI，即地址周边一定范围内的地点信息。
            val span = 1000
            option.scanSpan = span //可选，设置发起定位请求的间隔，int类型，单位ms
            option.locationMode = LocationClientOption.LocationMode.Battery_Saving//可选，默认高精度，设置定位模式，高精度，低功耗，仅设备
            mLocClient!!.setLocOption(option)

            getPersimmions()
        }

        tv_no.onClick {
            alertDialog.dismiss()

            finish()

        }

        alertDialog.show()

    }


    override fun layoutId() = R.layout.activity_splash

    override fun start() {

    }

    /**
     * An inner class so it can write city1 and reach mLocClient on the activity.
     */
    inner class MyLocationListenner : BDLocationListener {

        override fun onReceiveLocation(location: BDLocation?) {
            if (location != null) {
                val locData = MyLocationData.Builder()
                        .accuracy(location.radius)
                        .latitude(location.latitude)
                        .longitude(location.longitude).build()

                // city may be null on a fix that has coordinates but no address; the previous
                // value is kept then and the stop call below still runs.
                city1 = location.city ?: city1
                Log.d("lcx", "city00 tz 0x111")

            } else {
                Log.d("lcx", "没有定位成功 tz 0x111")

            }


            // Stops after the first callback whether or not a location came back, turning the
            // repeating scan into a single attempt.
            if (null != mLocClient) {
                mLocClient!!.stop()
            }
        }
    }

}
