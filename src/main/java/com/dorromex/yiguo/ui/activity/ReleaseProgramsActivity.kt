/*
 * Runs a screen for publishing a program. The user picks a program type from one grid, a response
 * mode ("1", "2" or "3") and a gift from a second grid, adds optional text and one cover image or
 * video, then submits to /Api/Show/create_show through ReleaseProgramsPresenter. The presenter
 * answers through setData(JmDataBean), setData3, setData(FBNeam) and setError, which fill the
 * grids, price the post and end the flow. Price lives in shared string fields: show_diamond is the
 * base price, num12 is the gift's price and num11 is their sum, which submit checks against
 * diamond_num. The cover goes through onActivityResult and an OSS upload into item, and a Baidu
 * location client supplies the city that is sent.
 */
package com.dorromex.yiguo.ui.activity

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager

import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption
import com.fucheng.yuewan.util.eventBus.OSSOperUtils2
import com.dorromex.yiguo.R
import com.dorromex.yiguo.adapter.JmAdapter3
import com.dorromex.yiguo.adapter.LWAdapter
import com.dorromex.yiguo.base.BaseActivity
import com.dorromex.yiguo.bean.FBNeam
import com.dorromex.yiguo.bean.JmBean
import com.dorromex.yiguo.bean.JmDataBean
import com.dorromex.yiguo.bean.LWBean
import com.dorromex.yiguo.mvp.contract.ReleaseProgramsContract
import com.dorromex.yiguo.mvp.presenter.ReleaseProgramsPresenter
import com.dorromex.yiguo.utils.AccountUtils
import com.dorromex.yiguo.utils.ToastUtils
import com.dorromex.yiguo.utils.UriTofilePath
import com.dorromex.yiguo.utils.XImage
import com.dorromex.yiguo.utils.eventBus.OssCallBack2
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.lzy.okgo.model.HttpParams
import com.tbruyelle.rxpermissions2.RxPermissions

import io.reactivex.functions.Consumer

import java.util.ArrayList

import kotlinx.android.synthetic.main.activity_release_programs.*

import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.textColor

class ReleaseProgramsActivity : BaseActivity(), ReleaseProgramsContract.View {

    /**
     * Built in start(), shown while a picked file uploads, and dismissed by either upload
     * callback.
     */
    private var dialog: ProgressDialog? = null
    /**
     * Total coins needed to publish: show_diamond plus the selected gift's diamond_num, e.g. 20 +
     * 30 = 50. Submit refuses when this exceeds diamond_num.
     */
    var num11 = 0
    /**
     * Coin figure from get_show_data that num11 is compared against. It is parsed with toInt, so
     * non-numeric text throws NumberFormatException.
     */
    var diamond_num: String = "0"

    /**
     * Price of the selected gift, or "0" when none is selected. Every response-mode change resets
     * it.
     */
    var num12: String = "0"

    /**
     * Created lazily but first touched by the init block, so the presenter exists and is attached
     * from construction onward. onDestroy detaches it.
     */
    private val mPresenter: ReleaseProgramsPresenter by lazy {
        ReleaseProgramsPresenter(this)
    }

    init {
        mPresenter.attachView(this)
    }

    /**
     * Id of the checked program type. It stays blank until the user taps one, and submit rejects a
     * blank value.
     */
    var show_type_id = ""
    /**
     * Response mode, switched by xzzp ("1"), xzzp1 ("2") and xzzp3 ("3"). It decides which gift
     * flag gates selection and which stored URL del removes.
     */
    var response: String = "1"
    var describe = ""
    var item = ""
    /**
     * Id of the checked gift, cleared on every mode change. Submit requires it.
     */
    var gift_id = ""
    var image_url = ""
    var image_url2 = ""
    var video_url = ""
    /**
     * Query suffix appended to the video URL when loading the cover preview, so the preview loads
     * this variant instead of the bare video URL.
     */
    var hz = "?x-oss-process=video/snapshot,t_1000,m_fast,ar_auto"

    lateinit var adapter: JmAdapter3

    /**
     * Program types. The list is filled once and then kept across refetches, see
     * setData(JmDataBean).
     */
    var list: ArrayList<JmBean> = arrayListOf()

    lateinit var adapter2: LWAdapter

    var list2: ArrayList<LWBean> = arrayListOf()

    override fun layoutId(): Int {
        return R.layout.activity_release_programs
    }

    /**
     * Replaces the gift list with the server result. Because list2 is reassigned, the loops in the
     * click handlers and in setData iterate the new data afterwards.
     */
    override fun setData3(info: ArrayList<LWBean>) {
        list2 = info
        adapter2.setNewData(list2)
    }

    /**
     * Only re-enables the submit button that commit disabled before sending. No message is shown
     * here.
     */
    override fun setError(str: String) {
        commit.isEnabled = true

    }

    /**
     * Success of create_show opens PublishSuccessfullyActivity with the server status as "type_8"
     * and "1" as "type1", then finishes so Back does not return to the filled form.
     */
    override fun setData(info: FBNeam) {
        startActivity<PublishSuccessfullyActivity>("type_8" to info.status, "type1" to "1")
        commit.isEnabled = true
        finish()
    }

    /**
     * Handles get_show_data, which runs from initView and again on every onRestart, e.g. after
     * returning from RechargeActivity.
     */
    override fun setData(info: JmDataBean) {

        // Only the first response fills the type grid. Later refetches leave list untouched, so
        // the user's checked type and show_type_id stay in step.
        if (list.size == 0) {
            list = info.show_type_list
            adapter.setNewData(list)
        }
        cxsj.text = info.show_time_text

        if (!TextUtils.isEmpty(info.tip_text)) {
            tis.text = info.tip_text
            tis.visibility = View.VISIBLE
        } else {
            tis.visibility = View.GONE

        }

        // Refreshed on each fetch, so a changed base price applies after returning to the screen.
        show_diamond = info.show_diamond

        // Recomputed with the current gift price, e.g. show_diamond "20" and num12 "30" give 50.
        num11 = info.show_diamond.toInt() + num12.toInt()
        // The label shows the base price, or plain publish when free. A checked gift then
        // overrides it with the sum, e.g. base "0" plus a gift of "30" gives "30果币发布".
        if (info.show_diamond != "0") {
            commit.text = info.show_diamond + "果币发布"
            for (i in list2) {
                if (i.check == 1) {
                    val num =
                        show_diamond.toInt() + i.diamond_num.toInt()
                    commit.text = "${num}果币发布"
                }
            }
        } else {
            commit.text = "发布"
            for (i in list2) {
                if (i.check == 1) {
                    val num =
                        show_diamond.toInt() + i.diamond_num.toInt()
                    commit.text = "${num}果币发布"
                }
            }
        }
        // Refreshed so that a balance changed by recharging is used by the next submit.
        diamond_num = info.diamond_num
    }


    /**
     * Shows a transparent-background alert carrying the message. OK opens RechargeActivity, and
     * coming back triggers onRestart and getNet, which reload the balance.
     */
    fun getDialogDate(message: String) {
        val v = LayoutInflater.from(this).inflate(R.layout.item_customts11, null)
        val tv_ok = v.findViewById(R.id.tv_ok) as TextView
        val tv_no = v.findViewById(R.id.tv_no) as TextView
        val tv_title = v.findViewById(R.id.tv_title) as TextView
        tv_title.text = message
        val builder = AlertDialog.Builder(this).create()
        val window: Window? = builder.window
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        builder.setView(v)
        tv_ok.onClick {
            builder.dismiss()
            startActivity<RechargeActivity>()
        }
        tv_no.onClick {
            if (builder != null) {
                builder.dismiss()
            }
        }
        builder.show()
    }

    /**
     * Refetches pricing and balance whenever the activity returns from the background.
     */
    override fun onRestart() {
        super.onRestart()
        getNet()
    }

    override fun initView() {
        iv_left.onClick {
            hideKeyboard(this@ReleaseProgramsActivity)
            finish()
        }
        tv_title.text = "发布节目"
        getNet()
    }

    /**
     * Posts the token to get_show_data. The result arrives in setData(JmDataBean).
     */
    private fun getNet() {
        val params = HttpParams()
        params.put("token", AccountUtils.getUserToken())
        mPresenter.getData("/Api/Show/get_show_data", params)
    }

    /**
     * Requests the gift list, wires the mode, delete, grid and submit handlers, and starts
     * location. Both adapters are created here, which setData3 and the click handlers rely on.
     */
    override fun initData() {
        val params = HttpParams()
        mPresenter.getData3("/Api/Public/get_filter_gift_list", params)
        // Mode 1: the handler acts only on an actual change of mode.
        xzzp.onClick {
            if (response != "1") {
                desf.text = "节目应答（需要TA上传相册照片）"
                response = "1"
                xzzp.setBackgroundResource(R.mipmap.checkbox_bg_x)
                xzzp1.setBackgroundResource(R.mipmap.checkbox_bg_n)
                xzzp3.setBackgroundResource(R.mipmap.checkbox_bg_n)
                xzzp.textColor = Color.parseColor("#ffffff")
                xzzp1.textColor = Color.parseColor("#333333")
                xzzp3.textColor = Color.parseColor("#333333")
                // A gift's eligibility differs per mode, so all checks and the gift choice are
                // cleared, and num11 falls back to the base price alone.
                for (i in list2) {
                    i.check = 0
                }
                gift_id = ""
                num12 = "0"
                num11 = show_diamond.toInt()
                if (show_diamond != "0") {
                    commit.text = show_diamond + "果币发布"
                }
                // set2Response passes the new mode to the gift adapter before the redraw.
                adapter2.set2Response(response)
                adapter2.notifyDataSetChanged()
            }
        }

        // Mode 2 follows the same reset pattern as mode 1.
        xzzp1.onClick {
            if (response != "2") {
                desf.text = "节目应答（需要TA打开相机现拍）"
                response = "2"
                xzzp.setBackgroundResource(R.mipmap.checkbox_bg_n)
                xzzp1.setBackgroundResource(R.mipmap.checkbox_bg_x)
                xzzp3.setBackgroundResource(R.mipmap.checkbox_bg_n)

                xzzp.textColor = Color.parseColor("#333333")
                xzzp1.textColor = Color.parseColor("#ffffff")
                xzzp3.textColor = Color.parseColor("#333333")
                for (i in list2) {
                    i.check = 0
                }
                gift_id = ""
                num12 = "0"
                num11 = show_diamond.toInt()
                if (show_diamond != "0") {
                    commit.text = show_diamond + "果币发布"
                }
                adapter2.set2Response(response)
                adapter2.notifyDataSetChanged()
            }

        }

        // Mode 3 follows the same reset pattern, with take_video gating gifts.
        xzzp3.onClick {
            if (response != "3") {
                response = "3"
                desf.text = "节目应答（需要TA打开相机现拍）"
                xzzp.setBackgroundResource(R.mipmap.checkbox_bg_n)
                xzzp.textColor = Color.parseColor("#333333")
                xzzp1.textColor = Color.parseColor("#333333")
                xzzp3.textColor = Color.parseColor("#ffffff")
                xzzp1.setBackgroundResource(R.mipmap.checkbox_bg_n)
                xzzp3.setBackgroundResource(R.mipmap.checkbox_bg_x)
                for (i in list2) {
                    i.check = 0
                }
                gift_id = ""
                num12 = "0"
                num11 = show_diamond.toInt()
                if (show_diamond != "0") {
                    commit.text = show_diamond + "果币发布"
                }
                adapter2.set2Response(response)
                adapter2.notifyDataSetChanged()
            }

        }
        // Clears the preview and deletes the uploaded object whose URL matches the current mode.
        // It then clears item, so submit asks for a new cover.
        del.onClick {
            iamge.setImageResource(R.mipmap.com_btn_upload)
            when (response) {
                "1" -> {
                    OSSOperUtils2.newInstance(this@ReleaseProgramsActivity).del(image_url)
                    image_url = ""
                }
                "2" -> {
                    OSSOperUtils2.newInstance(this@ReleaseProgramsActivity).del(image_url2)
                    image_url2 = ""

                }
                "3" -> {
                    OSSOperUtils2.newInstance(this@ReleaseProgramsActivity).del(video_url)
                    video_url = ""
                }
            }

            item = ""
            del.visibility = View.GONE
            video.visibility = View.GONE
        }

        // Both grids use four columns.
        rv.layoutManager = GridLayoutManager(this, 4)
        rv2.layoutManager = GridLayoutManager(this, 4)
        // The adapters hold the same list objects as the fields, so changing check or chceck and
        // notifying redraws the grid.
        adapter2 = LWAdapter(list2)
        adapter2.bindToRecyclerView(rv2)

        adapter = JmAdapter3(list)
        adapter.bindToRecyclerView(rv)


        // Only an unchecked gift reacts, so tapping the checked one does not deselect it. Each
        // mode gates on its own flag, where "0" means the gift is not offered. The lambda
        // parameter named adapter shadows the field, so notifyDataSetChanged refreshes the gift
        // grid.
        adapter2.setOnItemClickListener { adapter, view, position ->

            val listBean: LWBean = adapter.data[position] as LWBean
            val bean = listBean
            if (bean.check == 0) {
                when (response) {
                    "1" -> {
                        if (bean.photo_album != "0") {
                            for (i in list2) {
                                i.check = 0
                            }

                            list2[position].check = 1
                            gift_id = list2[position].id
                            // Example: show_diamond "20" and diamond_num "30" give num11 50, num12
                            // "30" and the button "50果币发布".
                            num11 = show_diamond.toInt() + list2[position].diamond_num.toInt()
                            num12 = list2[position].diamond_num

                            commit.text = "${num11}果币发布"
                            adapter.notifyDataSetChanged()
                        }


                    }
                    "2" -> {
                        if (bean.take_photo != "0") {
                            for (i in list2) {
                                i.check = 0
                            }

                            list2[position].check = 1
                            gift_id = list2[position].id
                            num11 = show_diamond.toInt() + list2[position].diamond_num.toInt()
                            num12 = list2[position].diamond_num

                            commit.text = "${num11}果币发布"
                            adapter.notifyDataSetChanged()
                        }


                    }
                    "3" -> {
                        if (bean.take_video != "0") {
                            for (i in list2) {
                                i.check = 0
                            }
                            list2[position].check = 1
                            gift_id = list2[position].id
                            num12 = list2[position].diamond_num
                            num11 = show_diamond.toInt() + list2[position].diamond_num.toInt()
                            commit.text = "${num11}果币发布"
                            adapter.notifyDataSetChanged()
                        }

                    }
                }
            }
        }


        // Single selection: all types are unchecked, the tapped one is checked, and its id is
        // stored for submit.
        adapter.setOnItemClickListener { adapter, view, position ->

            val listBean: JmBean = adapter.data[position] as JmBean

            if (listBean.chceck == 0) {
                for (i in list) {
                    i.chceck = 0
                }
                list[position].chceck = 1
                show_type_id = list[position].id
                adapter.notifyDataSetChanged()
            }
        }
        mLocationClient = LocationClient(this)
        // The listener is registered before start() so the first fix is not missed.
        mLocationClient?.registerLocationListener(object : BDAbstractLocationListener() {
            override fun onReceiveLocation(location: BDLocation) {
                // Stores the latitude, longitude and city of the fix, then stops the client, so
                // only the first fix is used.
                try {
                    // 获取纬度信息
                    lat = location.latitude.toString()
                    // 获取经度信息
                    lng = location.longitude.toString()
                    // 获取城市
                    location_city = location.city
                    mLocationClient?.stop()
                } catch (e: Exception) {
                    location_city = "临沂市"
                    lat = "35.008282"
                    lng = "118.427175"
                }
            }
        })
        val option = LocationClientOption()
        // Address data is requested so that location.city can be filled.
        option.setIsNeedAddress(true)
        mLocationClient?.locOption = option
        mLocationClient?.start()

        // Validates in order: type, gift, balance, cover. Each failure shows a toast or dialog and
        // returns without sending.
        commit.onClick {
            describe = m_desc.text.toString()
            val params = HttpParams()
            params.put("token", AccountUtils.getUserToken())
            if (show_type_id.isBlank()) {
                ToastUtils.myToast("节目类型不能为空")
                return@onClick
            } else {
                params.put("show_type_id", show_type_id)
            }
            params.put("response", response)
            // The description is optional and sent only when not blank.
            if (!describe.isBlank()) {
                params.put("describe", describe)
            }
            if (gift_id.isBlank()) {
                ToastUtils.myToast("请选择礼物")
                return@onClick
            }

            // Example: num11 50 against diamond_num "40" opens the recharge dialog instead of
            // sending.
            if (num11 > diamond_num.toInt()) {
                getDialogDate("您的果币不足")
                return@onClick
            }
            params.put("gift_id", gift_id)
            if (item.isBlank()) {
                ToastUtils.myToast("封面不能为空")
                return@onClick
            } else {
                params.put("item", item)
            }
            // 1 for an image, 2 for a video, as set by the last successful upload.
            params.put("item_type", item_type)



            // Sends the fixed city when location produced none.
            if (location_city.isNullOrBlank()) {
                params.put("city", "临沂市")
            } else {
                params.put("city", location_city)
            }
            // Blocks repeat taps until setData or setError re-enables the button.
            commit.isEnabled = false
            mPresenter.getData2("/Api/Show/create_show", params)
        }

        // Counts the trimmed length, e.g. "  hi " shows "2/50". The watcher does not limit input
        // itself.
        m_desc.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                val str = m_desc.text.toString().trim()
                num.setText("${str.length}/50")
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

        })


    }

    /**
     * Camera and storage permissions, requested together when the cover is tapped.
     */
    internal var permission = arrayOf(
        Manifest.permission.CAMERA,
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )
    /**
     * Builds the upload dialog, which touches outside cannot cancel, and wires the cover tap to
     * the permission request.
     */
    override fun start() {
        dialog = ProgressDialog(this)
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.setProgressStyle(ProgressDialog.STYLE_SPINNER)
        dialog?.setMessage("上传中...")
        iamge.onClick {
            val permissions =
                RxPermissions(this@ReleaseProgramsActivity as FragmentActivity)// where this is an Activity instance
            // RxPermissions request emits a single true only when every listed permission is
            // granted.
            permissions.request(*permission)// 请求权限
                .subscribe(
                    Consumer { granted ->
                        if (granted!!) {
                            hideKeyboard(this@ReleaseProgramsActivity)
                            XImage.getImage2(1, this@ReleaseProgramsActivity)
                        } else {
                            // Oups permission denied
                            ToastUtils.myToast("请开启权限")
                        }
                    })

        }
    }

    /**
     * Gallery picker for one compressed image. Its request code 188 is the one onActivityResult
     * handles.
     */
    private fun image_chaeck() {
        PictureSelector.create(this)
            .openGallery(PictureMimeType.ofImage())
            .maxSelectNum(1)// 最大图片选择数量 int
            .minSelectNum(1)// 最小选择数量 int
            .imageSpanCount(4)// 每行显示个数 int
            .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选 PictureConfig.MULTIPLE or PictureConfig.SINGLE
            .previewImage(false)// 是否可预览图片 true or false
            .previewVideo(false)// 是否可预览视频 true or false
            .enablePreviewAudio(false) // 是否可播放音频 true or false
            .isCamera(false)// 是否显示拍照按钮 true or false
            .imageFormat(".png")// 拍照保存图片格式后缀,默认jpeg
            .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
            .sizeMultiplier(0.5f)// 图片压缩后输出质量 0~ 1之间
            .enableCrop(false)// 是否裁剪 true or false
            .compress(true)// 是否压缩 true or false
            .withAspectRatio(1, 1) // int 裁剪比例 如16:9 3:2 3:4 1:1    1f:1f剪切出来原图    0不剪切
            .hideBottomControls(false)// 是否显示uCrop工具栏，默认不显示 true or false
            .isGif(true)// 是否显示gif图片 true or false
            .freeStyleCropEnabled(true)// 裁剪框是否可拖拽 true or false
            .circleDimmedLayer(false)// 是否圆形裁剪 true or false
            .showCropFrame(true)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false   true or false
            .showCropGrid(true)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false    true or false
            .openClickSound(false)// 是否开启点击声音 true or false
            .previewEggs(false)//预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中)
            .minimumCompressSize(100)// 小于100kb的图片不压缩
            .synOrAsy(true)//同步false或异步true 压缩 默认同步
            .cropWH(300, 300)// 裁剪宽高比，设置如果大于图片本身宽高则无效 int
            .isDragFrame(false)// 是否可拖动裁剪框(固定)
            .forResult(188)//结果回调onActivityResult code

    }

    /**
     * Camera capture with crop. Its result arrives with request code 909.
     */
    private fun image_chaeck2() {
        PictureSelector.create(this)
            .openCamera(PictureMimeType.ofImage())
            .enableCrop(true)// 是否裁剪 true or false
            .compress(true)// 是否压缩 true or false
            .circleDimmedLayer(false)// 是否圆形裁剪 true or false
            .showCropFrame(true)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false   true or false
            .showCropGrid(true)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false    true or false
            .cropWH(200, 200)// 裁剪宽高比，设置如果大于图片本身宽高则无效 int
            .forResult(909)//结果回调onActivityResult code

    }

    /**
     * Video camera capture, also returned with request code 909.
     */
    private fun image_chaeck4() {
        PictureSelector.create(this)
            .openCamera(PictureMimeType.ofVideo())
            .forResult(909)//结果回调onActivityResult code

    }

    /**
     * Parallel lists: remote object keys and local file paths, aligned by index for
     * putObjectMethod2, and cleared on each pick.
     */
    val listpath: ArrayList<String> = arrayListOf()
    val imagepath: ArrayList<String> = arrayListOf()
    var show_diamond = "0"
    var item_type = 1
    /**
     * Acts only on RESULT_OK with request code 188. type2 becomes "1" for an image and stays "2"
     * otherwise.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            var type2 = "2"
            val selectList = PictureSelector.obtainMultipleResult(data)
            when (requestCode) {
                188 -> {
                    dialog?.show()

                    listpath.clear()
                    imagepath.clear()
                    // The mime type of the first entry decides how the whole selection is treated.
                    if (selectList[0].mimeType.contains("image/")) {
                        type2 = "1"
                        for (i in selectList.indices) {
                            val media1: LocalMedia = selectList[i]
                            // Only compressed images are queued, using their compress path.
                            if (media1.isCompressed) {
                                val s = media1.compressPath
                                var filePath: String? = null
                                filePath = s?.substring(s.lastIndexOf("."))
                                // Key example: a millis value of 12345, index 0 and ".png" give
                                // "uploads/123450.png".
                                listpath.add("uploads/" + System.currentTimeMillis() + i + filePath)
                                imagepath.add(s)
                            }
                        }
                    } else {
                        var mPath = selectList[0].path
                        // On Android 10 and later the path is parsed as a URI and resolved to an
                        // absolute file path.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            mPath = UriTofilePath.getAbsoluteImagePath(
                                this,
                                Uri.parse(selectList[0].path)
                            )
                        }
                        var filePath: String? = null
                        filePath = mPath?.substring(mPath.lastIndexOf("."))
                        listpath.add("uploads/" + System.currentTimeMillis() + 0 + filePath)
                        imagepath.add(mPath)
                    }


                    updateImage(listpath, imagepath, type2)
                }
            }
        }
    }

    /**
     * Uploads each local path under its key. On success it builds a URL per key and sets the
     * preview, item and item_type from type2.
     */
    private fun updateImage(
        listpath: java.util.ArrayList<String>,
        imagepath: ArrayList<String>,
        type2: String
    ) {
        // 上传OSS
        OSSOperUtils2.newInstance(this)
            .putObjectMethod2(listpath, imagepath, object : OssCallBack2 {
                override fun onSuccess() {
                    if (dialog != null) {
                        dialog!!.dismiss()
                    }
                    // View changes are posted to the UI thread, since the callback is not assumed
                    // to run there.
                    runOnUiThread {
                        // item is reset and then set per key, so with a single key it ends up
                        // holding that key's URL.
                        item = ""
                        listpath.forEach { path ->
                            var url = "https://img.media-host.example/" + path
                            del.visibility = View.VISIBLE
                            when (type2) {
                                "1" -> {

                                    image_url = url
                                    XImage.loadImage(iamge, image_url, 1)
                                    video.visibility = View.GONE
                                    item = image_url
                                    item_type = 1

                                }
                                else -> {
                                    video_url = url
                                    XImage.loadImage(iamge, video_url + hz, 1)
                                    video.visibility = View.VISIBLE
                                    item = video_url
                                    item_type = 2
                                }
                            }
                        }

                    }


                }

                // Failure shows a toast and dismisses the dialog. item is left as it was, so the
                // previous cover remains.
                override fun onFailure() {
                    runOnUiThread { ToastUtils.myToast("上传失败") }
                    if (dialog != null) {
                        dialog!!.dismiss()
                    }
                }
            })
    }


    /**
     * Detaches the view that the init block attached.
     */
    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }


}
