/*
 * Runs the second step of a real-person check: it opens a liveness-detection screen, uploads the
 * face image that screen returns through OSSOperUtils2, then posts that image's URL together with
 * the first step's image_url to the server. Control moves from rz taps to startActivityForResult,
 * then to onActivityResult, the upload callback and the HTTP callback, and ends in
 * AuthenticationThreeActivity with "res" set to "1" or "0". The isjump flag is shared across these
 * stages and stops a second launch until an outcome resets it. The intent must carry image_url
 * before initData runs.
 */
package com.dorromex.yiguo.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import com.fucheng.yuewan.util.eventBus.OSSOperUtils2
import com.dorromex.yiguo.R
import com.dorromex.yiguo.base.BaseActivity
import com.dorromex.yiguo.http.BaseResponse
import com.dorromex.yiguo.http.JsonCallback
import com.dorromex.yiguo.utils.AccountUtils
import com.dorromex.yiguo.utils.MMkvUtils
import com.dorromex.yiguo.utils.StringUrlUtils
import com.dorromex.yiguo.utils.ToastUtils
import com.dorromex.yiguo.utils.eventBus.Event
import com.dorromex.yiguo.utils.eventBus.MessageEvent
import com.dorromex.yiguo.utils.eventBus.OssCallBack2
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response
import com.torsatra.liveness.LivenessMainActivity
import com.torsatra.liveness.utils.UIConfig

import kotlinx.android.synthetic.main.activity_authentication_two.*

import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

/**
 * 真人认证 - 2
 */

class AuthenticationTwoActivity : BaseActivity() {
    /**
     * Set when the liveness screen is launched and cleared on a non-OK result, a null image path,
     * an upload failure or a server reply, so rz taps in between are ignored.
     */
    var isjump = false

    override fun initView() {
        iv_left.onClick {
            hideKeyboard(this@AuthenticationTwoActivity)
            finish()
        }
        tv_title.text = "真人认证(2-3)"
    }

    private var lastClickTime = 0L

    private val MIN_CLICK_DELAY_TIME = 1500

    /**
     * Returns true when under 1500 ms have passed since the previous call, and updates
     * lastClickTime on every call, rejected ones included. Calls at 0, 1000 and 2000 ms give false
     * (the first call is measured from 0), then true, then true again, because the gaps are 1000
     * ms each.
     */
    fun isFastClick(): Boolean {
        var flag = false
        val curClickTime = System.currentTimeMillis()
        if (curClickTime - lastClickTime < MIN_CLICK_DELAY_TIME)
            flag = true
        lastClickTime = curClickTime
        return flag
    }

    var image_url = ""
    override fun initData() {

        // image_url is sent later as img_url_a, so a missing extra fails here rather than at
        // upload time.
        image_url = intent.getStringExtra("image_url")!!
        // A stored sex of "1" picks zrrz_img1; any other value, including the default "0", picks
        // zrrz_img2.
        if (MMkvUtils.getMMkvData("sex", "0") == "1") {
            image.setImageResource(R.mipmap.zrrz_img1)
        } else {
            image.setImageResource(R.mipmap.zrrz_img2)
        }
        rz.onClick {
            if (!isFastClick()) {
                if (!isjump) {
                    isjump = true
                    val intent = Intent(this@AuthenticationTwoActivity, LivenessMainActivity::class.java)

                    val bundle = Bundle()
                    // 设置动作列表
                    bundle.putString("actions", "1279")
                    // Action settings and the UI config travel in one nested Bundle under the
                    // "liveness" extra.
                    bundle.putString("actionsNum", "3")
                    val config = UIConfig()
                    // Colours are passed as six-character strings with no leading '#', and sizes
                    // as numeric strings.
                    config.setBottomAreaBgColor("76B5E8")
                    config.setNoticeTextColor("FFFFFF")
                    config.setNoticeTextSize("22")
                    config.setNavTitleColor("FFFFFF")
                    config.setNavBgColor("76B5E8")
                    config.setNavTitle("真人认证")
                    config.setNavTitleSize("20")
                    config.setRoundBgColor("004b5e")
                    config.setRoundProgressColor("ed7d00")
                    bundle.putSerializable("uiConfig", config)
                    intent.putExtra("liveness", bundle)
                    // 456 is the request code that onActivityResult matches to read the liveness
                    // result.
                    startActivityForResult(intent, 456)
                }
            }
        }
    }

    /**
     * Parallel lists pairing an upload key at index i with the local file at index i; both are
     * cleared before each upload, so they hold one entry.
     */
    val listpath = ArrayList<String>()
    val imagepath = ArrayList<String>()
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK is handled. Any other result leaves this screen open and clears isjump.
        if (resultCode != Activity.RESULT_OK) isjump = false
        when (resultCode) {
            Activity.RESULT_OK -> {
                when (requestCode) {
                    456 -> {
                        val bundle = data!!.getBundleExtra("result")
                        val code = bundle!!.getString("code")
                        val msg = bundle!!.getString("msg")
                        // Only passImgPath decides the outcome: when it is present the flow
                        // uploads, and when it is null the check counts as failed.
                        val passImgPath = bundle!!.getString("passImgPath")
                        if (passImgPath != null) {
                            val passFace = bundle!!.getString("passFace")

                            val substring =
                                passImgPath.substring(passImgPath.lastIndexOf(".")) //图片后缀
                            listpath.clear()
                            imagepath.clear()
                            // The key is "uploads/" plus the current milliseconds plus the suffix,
                            // for example "uploads/123.jpg".
                            listpath.add("uploads/" + System.currentTimeMillis() + substring)
                            imagepath.add(passImgPath)

                            val ossOperUtils2 =
                                OSSOperUtils2.newInstance(this)
                            // Both callbacks switch to the UI thread before they touch isjump,
                            // views or activities.
                            ossOperUtils2.putObjectMethod2(
                                listpath,
                                imagepath,
                                object : OssCallBack2 {
                                    override fun onSuccess() {
                                        runOnUiThread {
                                            // listpath holds one key, so exactly one server
                                            // request is sent.
                                            for (pathContent in listpath) {
                                                val url =
                                                    "https://media-bucket.example/$pathContent"

                                                val params = HttpParams()
                                                // img_url_a is the image from the earlier step and
                                                // img_url_b is the face image just uploaded.
                                                params.put("token", AccountUtils.getUserToken())
                                                params.put("img_url_a", image_url)
                                                params.put("img_url_b", url)
                                                OkGo
                                                    .post<BaseResponse<Void>>(StringUrlUtils.addString("/Api/RealAuth/create_real_authentication"))
                                                    .tag(this@AuthenticationTwoActivity)
                                                    .params(params)
                                                    .execute(object :
                                                        JsonCallback<BaseResponse<Void>>(this@AuthenticationTwoActivity) {
                                                        override fun onSuccess(data: BaseResponse<Void>?) {
                                                            isjump = false
                                                            // Only status 1 counts as passed; any other status
                                                            // opens the result screen with "res" "0".
                                                            if (data!!.status == 1) {
                                                                startActivity<AuthenticationThreeActivity>(
                                                                    "res" to "1"
                                                                )
                                                                // On a pass it also posts an Event with code 129 and
                                                                // a MessageEvent, so EventBus subscribers elsewhere
                                                                // can react.
                                                                EventBus.getDefault().post(
                                                                    Event(
                                                                        129
                                                                    )
                                                                )
                                                                val event = MessageEvent()
                                                                event.setMesage("支付成功")
                                                                EventBus.getDefault().post(event)
                                                            } else {
                                                                startActivity<AuthenticationThreeActivity>(
                                                                    "res" to "0"
                                                                )
                                                            }
                                                            // This screen closes after every server reply, so
                                                            // the back stack goes to the result screen.
                                                            finish()
                                                        }

                                                        // Network or parse errors count as a failed check;
                                                        // isjump stays set, but the activity finishes
                                                        // anyway.
                                                        override fun onError(response: Response<BaseResponse<Void>>?) {
                                                            super.onError(response)
                                                            startActivity<AuthenticationThreeActivity>(
                                                                "res" to "0"
                                                            )

                                                            finish()
                                                        }
                                                    })
                                            }
                                        }
                                    }

                                    // A failed upload keeps this screen open and clears isjump, so
                                    // the user can tap rz again.
                                    override fun onFailure() {
                                        runOnUiThread {
                                            isjump = false
                                            ToastUtils.myToast("上传失败")
                                        }
                                    }
                                })

                        } else {
                            // A result without an image path goes straight to the failure screen.
                            isjump = false
                            startActivity<AuthenticationThreeActivity>("res" to "0")

                            finish()

                        }
                    }
                }
            }
        }
    }

    override fun layoutId(): Int {
        return R.layout.activity_authentication_two
    }

    override fun start() {}

}
