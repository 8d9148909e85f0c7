/*
 * Collects the first page of a new user's profile: an avatar, a nickname, a sex and a home city.
 * It then submits them and opens BasicInformation2Activity. The activity fills shared fields
 * (path, city, type_sex, invitation_code) from three sources: the image picker and city picker
 * results in onActivityResult, the presenter's setInfo when arriving from login, and the click
 * handlers. The submit click in initData reads those fields. An avatar that is already a remote
 * OSS URL goes through the presenter, which ends in setData. A local image is first uploaded to
 * OSS and then posted directly with OkGo. isClick re-evaluates the button's enabled state whenever
 * the avatar, name or city changes.
 */
package com.dorromex.yiguo.ui.activity

import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.alibaba.fastjson.JSON
import com.fm.openinstall.OpenInstall
import com.fm.openinstall.listener.AppInstallAdapter
import com.fm.openinstall.model.AppData
import com.dorromex.yiguo.R
import com.dorromex.yiguo.base.BaseActivity
import com.dorromex.yiguo.bean.CityInfoBean
import com.dorromex.yiguo.bean.LoginInfoBean
import com.dorromex.yiguo.http.BaseResponse
import com.dorromex.yiguo.http.JsonCallback
import com.dorromex.yiguo.mvp.contract.BasicInformationContract
import com.dorromex.yiguo.mvp.presenter.BasicInformationPresenter
import com.dorromex.yiguo.utils.AccountUtils
import com.dorromex.yiguo.utils.DialogCallBack
import com.dorromex.yiguo.utils.MMkvUtils
import com.dorromex.yiguo.utils.PreferenceUtils
import com.dorromex.yiguo.utils.ToastUtils
import com.dorromex.yiguo.utils.XImage
import com.dorromex.yiguo.utils.eventBus.Event
import com.dorromex.yiguo.utils.ossoperator.OSSOperUtils
import com.dorromex.yiguo.utils.ossoperator.OssCallBack
import com.dorromex.yiguo.widget.MyDialog
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response

import kotlinx.android.synthetic.main.activity_basic_information.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.startActivityForResult
import org.json.JSONObject

class BasicInformationActivity : BaseActivity(), BasicInformationContract.View {

    /**
     * Set on the first avatar tap and never cleared, so the explanatory dialog before the gallery
     * appears at most once per activity instance, even if that dialog was dismissed without
     * confirming.
     */
    var ishow = false
    /**
     * Selected sex: 0 means none chosen and blocks submission, 1 is set by line1 and 2 by line2 or
     * by setInfo.
     */
    var type_sex = 0
    override fun start() {
    }

    private val mPresenter: BasicInformationPresenter by lazy {
        BasicInformationPresenter(
                this
        )
    }

    /**
     * Reading mPresenter here forces the lazy presenter to be created and attached while the
     * activity object is being constructed; onDestroy detaches it.
     */
    init {

        mPresenter.attachView(this)
    }

    /**
     * Starts from the launching intent's extra and may be overwritten later by the asynchronous
     * OpenInstall callback; the value current at submit time is what gets sent.
     */
    var invitation_code: String = ""

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(messageEvent: Event) {
        // Any screen posting an Event with this code closes this activity too; other codes are
        // ignored.
        if (messageEvent.code == 9996) {
            finish()
        }
    }

    override fun initView() {
        var tv_title = findViewById<TextView>(R.id.tv_title)
        tv_title.text = "基本资料(1/3)"
        invitation_code = intent.getStringExtra("invitation_code") ?: ""
        // The install callback can fire after initView returns. It only replaces invitation_code
        // when the bound data is non-empty JSON, and it uses optString, so a missing key yields an
        // empty string. Malformed JSON is swallowed and leaves the intent value intact.
        OpenInstall.getInstall(object : AppInstallAdapter() {
            override fun onInstall(appData: AppData) {
                //获取渠道数据
                val channelCode = appData.channel
                //获取自定义数据
                val bindData = appData.data
                Log.d("OpenInstall", "getInstall : installData = $appData")
                try {
                    if (!TextUtils.isEmpty(bindData)) {
                        val obj = JSONObject(bindData)
                        invitation_code = obj.optString("invitation_code")
                    }
                } catch (e: Exception) {

                }

            }
        })
        // type_from is declared below initView's body but is still initialised before initView
        // runs, since property initialisers run at construction.
        if (intent.getStringExtra("type_from") != null) {
            type_from = intent.getStringExtra("type_from")!!
        }
        // Only a user coming from login gets the existing profile fetched; the presenter answers
        // through setInfo, which prefills sex, avatar path and city.
        if (type_from == "login") {
            mPresenter.getInfo()
        }
        val iv_left = findViewById<ImageView>(R.id.iv_left)
        iv_left.onClick {
            hideKeyboard(this@BasicInformationActivity)
            finish()
        }
    }

    /**
     * Source screen taken from the "type_from" intent extra; an empty value skips the profile
     * fetch.
     */
    var type_from: String = ""

    override fun initData() {
        // The two sex rows are mutually exclusive. Each sets type_sex, highlights itself, shows
        // its own check mark and resets the other row's background and check, then shows the sex
        // notice dialog whose confirm does nothing extra.
        line2.onClick {
            type_sex = 2
            hideKeyboard(this@BasicInformationActivity)
            name.clearFocus()
            line2.requestFocus()
            line2.setBackgroundResource(R.drawable.bg8_lsex)
            val check2 = findViewById<ImageView>(R.id.check2)
            check2.visibility = View.VISIBLE
            line1.setBackgroundResource(R.drawable.bg8)
            check1.visibility = View.GONE
            MyDialog(this@BasicInformationActivity).sexTishi(object : DialogCallBack {
                override fun onConfirm() {
                }
            })
        }
        line1.onClick {
            type_sex = 1
            hideKeyboard(this@BasicInformationActivity)
            name.clearFocus()
            line1.requestFocus()
            line1.setBackgroundResource(R.drawable.bg8_l)
            val checks = findViewById<ImageView>(R.id.check1)
            checks.visibility = View.VISIBLE
            line2.setBackgroundResource(R.drawable.bg8_sex)
            val check2 = findViewById<ImageView>(R.id.check2)
            check2.visibility = View.GONE
            MyDialog(this@BasicInformationActivity).sexTishi(object : DialogCallBack {
                override fun onConfirm() {
                }
            })
        }
        val add_head = findViewById<ImageView>(R.id.add_head)
        add_head.onClick {
            name.clearFocus()
            add_head.requestFocus()
            // The first tap routes through touxiangTishi and opens the gallery only on confirm;
            // later taps open the identical picker configuration directly. Both use request code
            // 188, handled in onActivityResult.
            if (!ishow) {
                ishow = true
                MyDialog(this@BasicInformationActivity).touxiangTishi(object : DialogCallBack {
                    override fun onConfirm() {
                        PictureSelector.create(this@BasicInformationActivity)
                                .openGallery(PictureMimeType.ofImage())
                                .selectionMode(PictureConfig.SINGLE)
                                .enableCrop(true)
                                .freeStyleCropEnabled(true)
                                .circleDimmedLayer(false)
                                .withAspectRatio(1, 1)
                                .compress(true)
                                .cropCompressQuality(90)//裁剪压缩质量 0-100
                                .minimumCompressSize(5000)// 小于5kb的图片不压缩
                                .synOrAsy(true)//同步true或异步false 压缩
                                .cropWH(2000, 2000)
                                .forResult(188)
                    }
                })
            } else {
                PictureSelector.create(this@BasicInformationActivity)
                        .openGallery(PictureMimeType.ofImage())
                        .selectionMode(PictureConfig.SINGLE)
                        .enableCrop(true)
                        .freeStyleCropEnabled(true)
                        .circleDimmedLayer(false)
                        .withAspectRatio(1, 1)
                        .compress(true)
                        .cropCompressQuality(90)//裁剪压缩质量 0-100
                        .minimumCompressSize(5000)// 小于5kb的图片不压缩
                        .synOrAsy(true)//同步true或异步false 压缩
                        .cropWH(2000, 2000)
                        .forResult(188)
            }
        }
        tv_city.onClick {
            hideKeyboard(this@BasicInformationActivity)
            name.clearFocus()
            tv_city.requestFocus()
            // Passes the currently shown city text, or an empty string when blank, so the city
            // picker can preselect it; the result returns under request code 31.
            var cityDatas = if (!TextUtils.isEmpty(tv_city.text.toString())) {
                tv_city.text.toString()
            } else {
                ""
            }
            startActivityForResult<CheckAddressActivity>(31, "city" to cityDatas)
        }
        login.onClick {
            // The checks run in order avatar then sex, each with its own toast; name and city are
            // not rechecked here beyond the button's enabled state set by isClick.
            if (path.length > 0) {
                if (type_sex != 0) {
                    // 头像已在 OSS 上时直接提交，否则先上传
                    if (path.contains("appbucket.oss")) {
                        mPresenter.getData(
                                path.toString(),
                                name.text.toString(),
                                city, type_sex.toString(), "$invitation_code"
                        )
                    } else {
                        // The object key and the public URL are built from the same id and
                        // millisecond timestamp, so the stored object and the submitted photo_path
                        // match. For example, id 42 and time 123456 give key yiguo/42/123456.jpg
                        // and a URL ending in the same path.
                        val keylist = java.util.ArrayList<String>()
                        val thumbList = java.util.ArrayList<String>()
                        thumbList.add(path)
                        val img1 = StringBuffer()
                        val id = PreferenceUtils.getString("id")
                        val keylist1 = System.currentTimeMillis().toString()
                        keylist.add("yiguo/" + "$id/" + "$keylist1" + ".jpg")
                        img1.append("https://img.example/yiguo/" + "$id/" + "$keylist1" + ".jpg")

                        // The progress dialog stays up across both the upload and the POST and is
                        // dismissed on each failure path as well as on final success.
                        progressDialog?.show()
                        OSSOperUtils.newInstance(this@BasicInformationActivity)
                                .putObjectMethod2(keylist, thumbList, object : OssCallBack {
                                    override fun onSuccess() {
                                        // Runs on the UI thread so that reading the name field and
                                        // dismissing the dialog happen there, whatever thread the
                                        // upload callback arrives on.
                                        runOnUiThread {
                                            val params = HttpParams()
                                            params.put("photo_path", "$img1")
                                            params.put("nick_name", name.text.toString())
                                            // city holds the raw JSON array string returned by the
                                            // city picker, not the slash-joined names shown in
                                            // tv_city.
                                            params.put("city", city)
                                            params.put("sex", "$type_sex")
                                            params.put(
                                                    "invitation_code",
                                                    invitation_code
                                            )
                                            params.put("token", AccountUtils.getUserToken())
                                            OkGo.post<BaseResponse<Void>>("https://api.example/index.php//Api/User/improve_first")
                                                    .tag(this@BasicInformationActivity)
                                                    .params(params)
                                                    .execute(
                                                            object :
                                                                    JsonCallback<BaseResponse<Void>>(
                                                                            this@BasicInformationActivity
                                                                    ) {
                                                                override fun onSuccess(
                                                                        info: BaseResponse<Void>?
                                                                ) {
                                                                    progressDialog?.dismiss()
                                                                    MMkvUtils.saveData(
                                                                            "sex",
                                                                            "$type_sex"
                                                                    )
                                                                    // This mirrors setData, so both submission branches
                                                                    // store the sex and open the next step with the same
                                                                    // extra.
                                                                    startActivity<BasicInformation2Activity>("type_sex" to "$type_sex")

                                                                }

                                                                override fun onError(response: Response<BaseResponse<Void>>?) {
                                                                    super.onError(response)
                                                                    progressDialog?.dismiss()
                                                                }
                                                            }
                                                    )
                                        }
                                    }

                                    override fun onFailure() {
                                        runOnUiThread {
                                            progressDialog?.dismiss()
                                        }
                                    }
                                })
                    }
                } else {
                    ToastUtils.myToast("请选择性别")
                }
            } else {
                ToastUtils.myToast("请选择头像")
            }
        }
        // Only afterTextChanged matters: every edit of the nickname re-runs isClick so the button
        // tracks whether the name is empty.
        name.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                isClick()
            }

            override fun beforeTextChanged(
                    s: CharSequence,
                    start: Int,
                    count: Int,
                    after: Int
            ) {
            }

            override fun onTextChanged(
                    s: CharSequence,
                    start: Int,
                    before: Int,
                    count: Int
            ) {
            }
        })
    }

    /**
     * Presenter callback after a successful submission of an already uploaded avatar; the info
     * string is not used.
     */
    override fun setData(info: String) {
        MMkvUtils.saveData("sex", "$type_sex")
        startActivity<BasicInformation2Activity>("type_sex" to "$type_sex")
    }

    /**
     * Values other than "1" or "2" leave type_sex and both rows unchanged. The photo path and city
     * name are stored as given, and tv_city shows the city name.
     */
    override fun setInfo(info: LoginInfoBean) {
        if (info.sex == "1") {
            type_sex = 1
            line1.setBackgroundResource(R.drawable.bg8_l)
            val checks = findViewById<ImageView>(R.id.check1)
            checks.visibility = View.VISIBLE
            line2.setBackgroundResource(R.drawable.bg8_sex)
            val check2 = findViewById<ImageView>(R.id.check2)
            check2.visibility = View.GONE
        } else if (info.sex == "2") {
            type_sex = 2
            line2.setBackgroundResource(R.drawable.bg8_lsex)
            val check2 = findViewById<ImageView>(R.id.check2)
            check2.visibility = View.VISIBLE
            line1.setBackgroundResource(R.drawable.bg8)
            val checks = findViewById<ImageView>(R.id.check1)
            checks.visibility = View.GONE
        }
        path = info.photoPath
        city = info.cityName
        val tvCity = findViewById<TextView>(R.id.tv_city)
        tvCity.text = city
    }

    fun isClick() {
        val login = findViewById<Button>(R.id.login)
        // The button is enabled only when an avatar path, a nickname and a city are all present
        // and the city is not that fixed label text.
        login.isEnabled = path.length > 0 && name.text.length > 0 && city.length > 0 && city != "常驻城市"
    }

    /**
     * Avatar location: a local compressed file after picking, or the server's photo path after
     * setInfo; the OSS check on submit tells the two apart.
     */
    var path = ""
    /**
     * After a city pick this holds the picker's JSON array string; after setInfo it holds the
     * plain city name.
     */
    var city = ""
    override fun layoutId(): Int {
        return R.layout.activity_basic_information
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled pickers return a non-OK result and change nothing. For both request codes the
        // picker's result list is obtained first, even though only 188 uses it.
        if (resultCode == Activity.RESULT_OK) {
            val selectList = PictureSelector.obtainMultipleResult(data)
            when (requestCode) {
                188 -> {
                    // Single-selection mode means the first entry is the chosen image. Its
                    // compressed file becomes the avatar preview and the path to upload.
                    val media = selectList[0]
                    path = media.compressPath
                    val add_head = findViewById<ImageView>(R.id.add_head)
                    XImage.headImage(add_head, path, 1)
                    isClick()
                }
                31 -> {
                    city = data!!.getStringExtra("jsonCity").toString()
                    // The picker returns a JSON array of CityInfoBean. Its names are joined with
                    // "/" for display, so an array with names A and B shows "A/B", and an empty
                    // array shows an empty string.
                    var jsonCity = JSON.parseArray(city, CityInfoBean::class.java)
                    var sb = StringBuffer()
                    if (jsonCity.size > 0) {
                        for (i in 0 until jsonCity.size) {
                            if (sb.length > 0) {
                                sb.append("/")
                            }
                            sb.append(jsonCity[i].name)
                        }
                    }
                    tv_city.text = sb.toString()
                    isClick()
                }
            }

        }
    }

    /**
     * Detaching here pairs with attachView in the init block, so presenter callbacks do not target
     * a destroyed view.
     */
    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
}
