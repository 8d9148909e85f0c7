/*
 * Runs a screen that publishes a program: it loads the allowed program types, the publishing cost
 * and the user's coin balance from the server, lets the user pick one type, and uploads a cover
 * taken from the gallery, the camera or a camera video. The tab the user selects is held in
 * `response` ("1", "2" or "3"), and it decides which picker opens, which uploaded URL field is
 * filled, and what `item`/`item_type` are sent. Uploads go to object storage through
 * `OSSOperUtils2` before publishing. The `create_show` request goes through the presenter, which
 * calls back into `setData(FBNeam)` on success or `setError` on failure.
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

import androidx.recyclerview.widget.GridLayoutManager

import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption
import com.fucheng.yuewan.util.eventBus.OSSOperUtils2
import com.dorromex.yiguo.R
import com.dorromex.yiguo.adapter.JmAdapter3
import com.dorromex.yiguo.base.BaseActivity
import com.dorromex.yiguo.bean.FBNeam
import com.dorromex.yiguo.bean.JmBean
import com.dorromex.yiguo.bean.JmDataBean
import com.dorromex.yiguo.mvp.contract.ReleasePrograms2Contract
import com.dorromex.yiguo.mvp.presenter.ReleasePrograms2Presenter
import com.dorromex.yiguo.utils.AccountUtils
import com.dorromex.yiguo.utils.PreferenceUtils
import com.dorromex.yiguo.utils.ToastUtils
import com.dorromex.yiguo.utils.UriTofilePath
import com.dorromex.yiguo.utils.XImage
import com.dorromex.yiguo.utils.eventBus.OssCallBack2
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.lzy.okgo.model.HttpParams
import com.tbruyelle.rxpermissions2.RxPermissions

import kotlinx.android.synthetic.main.activity_release_programs2.*

import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.textColor

class ReleasePrograms2Activity : BaseActivity(), ReleasePrograms2Contract.View {
    private var dialog: ProgressDialog? = null
    /**
     * Cost of publishing, parsed from `show_diamond` in `setData(JmDataBean)`; the commit handler
     * compares it with `diamond_num` before sending anything.
     */
    var num11 = 0
    private val mPresenter by lazy { ReleasePrograms2Presenter(this) }

    /**
     * Runs at construction and forces the lazy presenter to be created, so the view is attached
     * before `initView` issues the first request; `onDestroy` detaches it.
     */
    init {
        mPresenter.attachView(this)
    }

    /**
     * The commit button is disabled while `create_show` is in flight, so both failure and success
     * must enable it again.
     */
    override fun setError() {
        commit.isEnabled = true

    }

    /**
     * On a successful publish, opens the success screen with the returned status and closes this
     * one.
     */
    override fun setData(info: FBNeam) {
        startActivity<PublishSuccessfullyActivity>("type_8" to info.status, "type1" to "1")
        commit.isEnabled = true
        finish()
    }

    /**
     * Fills the cost label, tip and balance from the `get_show_data` response; this also runs
     * after every `onRestart`.
     */
    override fun setData(info: JmDataBean) {

        cxsj.text = info.show_time_text
        // The type list is taken only the first time, so reloads from `onRestart` do not replace
        // the items and lose the user's checked type.
        if (list.size == 0) {

            list = info.show_type_list
            adapter.setNewData(list)
        }

        if (!TextUtils.isEmpty(info.tip_text)) {
            tv_tip.text = info.tip_text
            tv_tip.visibility = View.VISIBLE
        } else {
            tv_tip.visibility = View.GONE
        }

        // A cost of "0" keeps the button's default text; any other value is shown in the label,
        // e.g. "5" becomes "5果币发布".
        if (info.show_diamond != "0") {
            commit.text = info.show_diamond + "果币发布"
        }

        // From here on, the commit check compares this number against the balance string stored on
        // the next line.
        num11 = info.show_diamond.toInt()

        diamond_num = info.diamond_num
    }
    /**
     * Coin balance as the server returned it; the commit handler parses it with `toInt()` each
     * time the button is tapped.
     */
    var diamond_num = "0"

    /**
     * Shows the insufficient-coins dialog with a transparent window; each button dismisses it
     * first and then opens another screen, either authentication or recharge.
     */
    fun getDialogDate(message: String) {
        val view: View = LayoutInflater.from(this)
                .inflate(R.layout.item_customts12, null) //加载自定义的布局文件

        val mYesButton = view.findViewById(R.id.tv_on_birth) as TextView
        val mNoButton = view.findViewById(R.id.tv_no) as TextView
        view.findViewById<TextView>(R.id.tv_title).text = message

        val msgDialog = AlertDialog.Builder(this).create()
        val window = msgDialog.window
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        msgDialog.setView(view)

        mYesButton.onClick {
            msgDialog.dismiss()
            startActivity<AuthenticationZR2Activity>()
        }
        mNoButton.onClick {
            msgDialog.dismiss()
            startActivity<RechargeActivity>()
        }
        msgDialog.show()
    }

    /**
     * Fetches the data again when the user comes back to this screen, so the cost, tip and balance
     * stay current (for example after a recharge started from the dialog).
     */
    override fun onRestart() {
        super.onRestart()
        val params = HttpParams()
        params.put("token", AccountUtils.getUserToken())
        mPresenter.getData("/Api/Show/get_show_data", params)
    }

    /**
     * The first load of program types, cost and balance starts here; `setData(JmDataBean)` fills
     * the UI when it returns.
     */
    override fun initView() {
        iv_left.onClick {
            hideKeyboard(this@ReleasePrograms2Activity)
            finish()
        }
        tv_title.text = "发布节目"
        val params = HttpParams()
        params.put("token", AccountUtils.getUserToken())
        mPresenter.getData("/Api/Show/get_show_data", params)


    }

    override fun initData() {


        // Tab "1": the guard skips work when the tab is already active; otherwise the three tabs
        // are restyled and the shared preview shows this tab's own `image_url`, or the upload
        // placeholder if it is empty.
        xzzp.onClick {
            if (response != "1") {
                response = "1"
                xzzp.setBackgroundResource(R.mipmap.checkbox_bg_x)
                xzzp1.setBackgroundResource(R.mipmap.checkbox_bg_n)
                xzzp3.setBackgroundResource(R.mipmap.checkbox_bg_n)

                xzzp.textColor = Color.parseColor("#ffffff")
                xzzp1.textColor = Color.parseColor("#333333")
                xzzp3.textColor = Color.parseColor("#333333")

                video.visibility = View.GONE
                if (image_url.isNullOrBlank()) {
                    iamge.setImageResource(R.mipmap.com_btn_upload)
                    del.visibility = View.GONE
                } else {
                    del.visibility = View.VISIBLE
                    XImage.loadImage(iamge, image_url, 1)
                }

            }
        }
          // Tab "2" works the same way, but shows `image_url2`, so switching tabs never erases a
          // cover already uploaded under another tab.
          xzzp1.onClick {
            if (response != "2") {
                response = "2"
                xzzp.setBackgroundResource(R.mipmap.checkbox_bg_n)
                xzzp1.setBackgroundResource(R.mipmap.checkbox_bg_x)
                xzzp3.setBackgroundResource(R.mipmap.checkbox_bg_n)


                xzzp.textColor = Color.parseColor("#333333")
                xzzp1.textColor = Color.parseColor("#ffffff")
                xzzp3.textColor = Color.parseColor("#333333")

                video.visibility = View.GONE
                if (image_url2.isNullOrBlank()) {
                    iamge.setImageResource(R.mipmap.com_btn_upload)
                    del.visibility = View.GONE
                } else {
                    del.visibility = View.VISIBLE
                    XImage.loadImage(iamge, image_url2, 1)
                }
            }
        }
        // Tab "3" is the video tab; unlike the image tabs it shows the `video` overlay only when a
        // video has been uploaded.
        xzzp3.onClick {
            if (response != "3") {
                response = "3"
                xzzp.setBackgroundResource(R.mipmap.checkbox_bg_n)
                xzzp.textColor = Color.parseColor("#333333")
                xzzp1.textColor = Color.parseColor("#333333")
                xzzp3.textColor = Color.parseColor("#ffffff")
                xzzp1.setBackgroundResource(R.mipmap.checkbox_bg_n)
                xzzp3.setBackgroundResource(R.mipmap.checkbox_bg_x)
                if (video_url.isNullOrBlank()) {
                    iamge.setImageResource(R.mipmap.com_btn_upload)
                    del.visibility = View.GONE

                    video.visibility = View.GONE
                } else {
                    del.visibility = View.VISIBLE
                    video.visibility = View.VISIBLE
                    // The preview loads a snapshot frame of the uploaded video by appending the
                    // `hz` processing suffix to its URL.
                    XImage.loadImage(iamge, video_url + hz, 1)
                }

            }
        }

        // Deletes the remote object for the active tab only and clears that tab's URL; the other
        // tabs keep their uploads.
        del.onClick {
            iamge.setImageResource(R.mipmap.com_btn_upload)
            when (response) {

               "1" -> {
                    OSSOperUtils2.newInstance(this@ReleasePrograms2Activity).        //删除文件
                            del(image_url)
                    image_url = ""
                }
                "2" -> {
                    OSSOperUtils2.newInstance(this@ReleasePrograms2Activity).        //删除文件
                            del(image_url2)
                    image_url2 = ""
                }
                "3" -> {
                    OSSOperUtils2.newInstance(this@ReleasePrograms2Activity).        //删除文件
                            del(video_url)
                    video_url = ""
                }
            }

            del.visibility = View.GONE
            video.visibility = View.GONE

        }

        // Shows the program types in a four-column grid; `adapter` and `list` point to the same
        // list after `setNewData`, so index `position` matches in both.
        rv.layoutManager = GridLayoutManager(this, 4)
        adapter = JmAdapter3(list)
        adapter.bindToRecyclerView(rv)
        adapter.setEmptyView(R.layout.empty_layout)

        adapter.setOnItemClickListener { adapter, view, position ->
            val item = adapter.data[position] as JmBean


            // Single choice: tapping an unchecked item clears every flag, checks that one and
            // records its id; tapping the item already checked changes nothing, so a selection
            // cannot be cleared.
            if (item.chceck == 0) {
                for (item in list) {
                    item.chceck = 0
                }
                list.get(position).chceck = 1
                show_type_id = list.get(position).id
                adapter.notifyDataSetChanged()
            }
        }
        // Starts one location request with address lookup turned on; the city it finds is sent
        // with the publish request.
        mLocationClient=LocationClient(this)
        //注册监听函数
        mLocationClient?.registerLocationListener(object : BDAbstractLocationListener() {

            override fun onReceiveLocation(bdLocation: BDLocation) {

                try {
                    lat = bdLocation.latitude.toString()
                    lng = bdLocation.longitude.toString()
                    location_city = bdLocation.city
                    // Stops the client after the first fix, so the location is read only once per
                    // screen.
                    mLocationClient?.stop()
                } catch (e: Exception) {
                    // If reading the location throws, a fixed city and coordinates are used so
                    // that `city` is never left empty.
                    location_city = "临沂市"
                    lat = "35.008282"
                    lng = "118.427175"
                }
            }
        })


        val option = LocationClientOption()
        option.setIsNeedAddress(true)
        mLocationClient?.locOption = option
        mLocationClient?.start()



        // Publishing checks happen in order: balance, then program type, then cover; the first one
        // that fails returns without sending anything.
        commit.onClick {
            // This flag is written on every tap, even when one of the checks below stops the
            // publish.
            PreferenceUtils.putString("mess", "1")
            //开始发布

            if (num11 > diamond_num.toInt()) {
                // Example: `num11` = 10 and `diamond_num` = "5" fails the check, so the
                // recharge/authentication dialog opens instead of publishing.
                getDialogDate("您的果币不足")
                return@onClick
            }

            describe = m_desc.text.toString()


            val params = HttpParams()
            params.put("token", AccountUtils.getUserToken())

            // `show_type_id` is set only by the grid click handler, so the user must have tapped a
            // type.
            if (show_type_id.isNullOrBlank()) {
                ToastUtils.myToast("节目类型不能为空")
                return@onClick
            }


            params.put("show_type_id", show_type_id)
            params.put("response", response)
            if (!describe.isNullOrBlank()) {
                params.put("describe", describe)
            }

            // `item` is the active tab's uploaded URL; images from tabs "1" and "2" are sent as
            // type 1 and the video from tab "3" as type 2.
            var item_type = 1

                when (response) {
               "1" -> {
                   item =image_url
                   item_type=1
               }
                "2" -> {
                    item =image_url2
                    item_type=1
                }
                "3" -> {
                    item =video_url
                    item_type=2
                }
            }

            // Only the active tab's upload counts; a cover uploaded under another tab does not
            // satisfy this check.
            if (item.isNullOrBlank()) {
                ToastUtils.myToast("封面不能为空")
                return@onClick
            }



            params.put("item", item)
            params.put("item_type", item_type)
            // Uses the fallback city when the location callback has not filled `location_city`
            // yet.
            if (location_city.isNullOrBlank()) {
                params.put("city", "临沂市")
            } else {
                params.put("city", location_city)
            }

            // Disabled so a second tap cannot send a duplicate publish; `setData(FBNeam)` or
            // `setError` enables it again.
            commit.isEnabled = false
            mPresenter.getData2("/Api/Show/create_show", params)


        }

        m_desc.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // The counter shows the length after trimming spaces and control characters at
                // both ends; it only displays the count and does not limit input to 50.
                val str = m_desc.text.toString().trim { it <= ' ' }
                num.text = "${str.length}/50"
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })
    }

    lateinit var adapter: JmAdapter3
    var list = ArrayList<JmBean>()
    var show_type_id = ""
    /**
     * Active tab, "1", "2" or "3"; the picker, the URL fields, the delete handler and the upload
     * callback all branch on it.
     */
    var response = "1"
    var describe = ""
    /**
     * Filled in the commit handler from the active tab's URL just before the publish request is
     * sent.
     */
    var item = ""
    var image_url = ""
    var image_url2 = ""
    var video_url = ""
    /**
     * Processing query appended to a video URL so the image loader receives a still frame.
     */
    var hz = "?x-oss-process=video/snapshot,t_1000,m_fast,ar_auto"//截图时间：1秒 截图模式：快速模式 输出图片格式：根据源图片格式自动选择
    /**
     * Prepares the modal upload spinner that `onActivityResult` shows and `updateImage` dismisses,
     * and wires the preview tap to the permission request and the picker.
     */
    override fun start() {
        dialog = ProgressDialog(this)
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.setProgressStyle(ProgressDialog.STYLE_SPINNER)
        dialog?.setMessage("上传中...")
        iamge.onClick {
            var permissions = RxPermissions(this@ReleasePrograms2Activity)
            // The picker opens only once all three permissions are granted; the active tab chooses
            // it: gallery for "1", camera with crop for "2", camera video for "3".
            permissions.request(*permission)
                    .subscribe { granted ->
                        if (granted) {
                            hideKeyboard(this@ReleasePrograms2Activity)
                            when (response) {

                                "1" -> {
                                    image_chaeck()
                                }
                                "2" -> {
                                    image_chaeck2()
                                }
                                "3" -> {
                                    image_chaeck4()
                                }
                            }
                        } else {
                            // Oups permission denied
                            ToastUtils.myToast("请开启权限")

                        }
                    }
        }
    }

     /**
      * Camera and storage permissions, requested together on every tap of the preview.
      */
     internal var permission = arrayOf(
             Manifest.permission.CAMERA,
             Manifest.permission.READ_EXTERNAL_STORAGE,
             Manifest.permission.WRITE_EXTERNAL_STORAGE
     )


    /**
     * Opens a gallery picker for one image with compression on; its result comes back with request
     * code 188.
     */
    fun image_chaeck() {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(1)//单张
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(PictureConfig.MULTIPLE)
                .previewImage(false)//照片预览
                .previewVideo(false)//视频预览
                .enablePreviewAudio(false)//声音预览
                .isCamera(false)
                .imageFormat(".png")//拍照保存图片格式后缀
                .isZoomAnim(true)//是否播放动画效果
                .sizeMultiplier(0.5f)// glide 加载图片大小 0~1之间
                .enableCrop(false)//裁剪
                .compress(true)//压缩
                .withAspectRatio(1, 1)//修剪比例
                .hideBottomControls(false)//是否显示隐藏底部底部集（拍照，预览）
                .isGif(true)//显示Gif
                .freeStyleCropEnabled(true)//是否可拖动裁剪框
                .circleDimmedLayer(false)// 是否显示椭圆裁剪
                .showCropFrame(true)// 是否显示剪裁边框
                .showCropGrid(true)// 是否显示剪裁照片网格，连接处线
                .openClickSound(false)// 是否开启点击声音
                .previewEggs(false)//预览时底部的按钮选项（编辑，原图，编辑）
                .cropCompressQuality(90)// 裁剪压缩质量
                .minimumCompressSize(5000)// 小于多少kb的图片不压缩
                .synOrAsy(true)//同步true或异步false 压缩
                .cropWH(2000, 2000)// 生成裁剪框比例 单位像素
                .isDragFrame(false)// 是否可拖动裁剪框边框
                .forResult(188)//结果回调 onActivityResult code

    }

    /**
     * Takes a photo with cropping and compression; uses request code 909, which it shares with the
     * video capture.
     */
    fun image_chaeck2() {
        PictureSelector
                .create(this)
                .openCamera(PictureMimeType.ofImage())
                .enableCrop(true)//裁剪
                .compress(true)//压缩
                .circleDimmedLayer(false)// 是否显示椭圆裁剪
                .showCropFrame(true)// 是否显示剪裁边框
                .showCropGrid(true)// 是否显示剪裁照片网格，连接处线
                .cropCompressQuality(90)// 裁剪压缩质量
                .minimumCompressSize(5000)// 小于多少kb的图片不压缩
                .cropWH(2000, 2000)// 生成裁剪框比例 单位像素
                .forResult(909)//结果回调 onActivityResult code
    }

    /**
     * Records a video with default options; it returns on code 909, the same code as the photo
     * capture, and `onActivityResult` separates the two by `response`.
     */
    fun image_chaeck4() {
        PictureSelector
                .create(this)
                .openCamera(PictureMimeType.ofVideo())
                .forResult(909)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled pickers are ignored; for a result the spinner is shown before the upload
        // starts.
        if (resultCode == Activity.RESULT_OK) {
            dialog?.show()

            val selectList = PictureSelector.obtainMultipleResult(data)

            // 例如 LocalMedia 里面返回三种path
            // 1.media.getPath(); 为原图path
            // 2.media.getCutPath();为裁剪后path，需判断media.isCut();是否为true
            // 3.media.getCompressPath();为压缩后path，需判断media.isCompressed();是否为true
            if (requestCode == 188) {
                var listPath = ArrayList<String>() //阿里云量图片上传路径
                var imagePath = ArrayList<String>() //待上传量图片本地路径
                for (i in selectList.indices) {
                    // On the gallery path only compressed entries are queued; an entry without a
                    // compressed path is skipped.
                    if (selectList[i].isCompressed) {
                        val compressPath = selectList[i].compressPath
                        var lastImg = compressPath?.substring(compressPath.lastIndexOf("."))
                        // The object key joins the timestamp and the index with no separator, e.g.
                        // millis 123, index 0, ".png" gives "uploads/1230.png"; the extension is
                        // everything from the last dot.
                        listPath.add("uploads/" + System.currentTimeMillis() + i + lastImg)
                        imagePath.add(compressPath)
                    }
                }
                updateImage(listPath, imagePath)

            } else if (requestCode == 909) {
                var listPath = ArrayList<String>() //阿里云量图片上传路径
                var imagePath = ArrayList<String>() //待上传量图片本地路径

                // Code 909 is split by the active tab, so photo and video results go through
                // different path handling.
                when (response) {
                    "3" -> {
                        var path2 = selectList[0].path
                        // On Android Q and later the returned path is parsed as a URI and resolved
                        // to a file path before the extension is read.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            var muri = Uri.parse(selectList[0].path);
                            path2 = UriTofilePath.getAbsoluteImagePath(this, muri);
                        }
                        var lastImg = path2?.substring(path2.lastIndexOf("."))


                        listPath.add("uploads/" + System.currentTimeMillis() + 0 + lastImg)
                        imagePath.add(path2)
                    }
                    "2" -> {

                        for (i in selectList.indices) {
                            // The compressed file is used when there is one; otherwise the
                            // original path is uploaded.
                            if (selectList[i].isCompressed) {
                                val compressPath = selectList[i].compressPath
                                var lastImg = compressPath?.substring(compressPath.lastIndexOf("."))
                                listPath.add("uploads/" + System.currentTimeMillis() + i + lastImg)
                                imagePath.add(compressPath)
                            } else {
                                val path = selectList[i].path
                                var lastImg = path?.substring(path.lastIndexOf("."))
                                listPath.add("uploads/" + System.currentTimeMillis() + i + lastImg)
                                imagePath.add(path)
                            }
                        }
                    }
                }
                updateImage(listPath, imagePath)
            }
        }
    }

    //上传
    private fun updateImage(listpath: ArrayList<String>, imagepath: ArrayList<String>) {
        // Uploads each local file to its matching key, so both lists must have the same order and
        // length; the callbacks dismiss the spinner.
        OSSOperUtils2.newInstance(this)
                .putObjectMethod2(listpath, imagepath, object : OssCallBack2 {
                    override fun onSuccess() {
                        dialog?.dismiss()

                        runOnUiThread {
                            // Builds the public URL for each key and stores it in the active tab's
                            // field; if there were several keys, the last one would win.
                            listpath.forEach {
                                val image = "https://img.example/$it"

                                del.visibility = View.VISIBLE

                                when (response) {

                                    "1" -> {
                                        image_url = image
                                        XImage.loadImage(iamge, image_url, 1)
                                        video.visibility = View.GONE
                                    }
                                    "2" -> {
                                        image_url2 = image
                                        XImage.loadImage(iamge, image_url2, 1)
                                        video.visibility = View.GONE
                                    }
                                    "3" -> {
                                        video_url = image
                                        XImage.loadImage(iamge, video_url + hz, 1)
                                        video.visibility = View.VISIBLE
                                    }
                                }
                            }
                        }
                    }

                    // The toast is posted to the UI thread; the active tab's URL and preview stay
                    // as they were.
                    override fun onFailure() {
                        runOnUiThread {
                            ToastUtils.myToast("上传失败")
                        }
                        dialog?.dismiss()
                    }
                })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the `attachView` call in `init`, so the presenter drops its reference to this
        // activity.
        mPresenter.detachView()
    }

    override fun layoutId(): Int {
        return R.layout.activity_release_programs2

    }

}
