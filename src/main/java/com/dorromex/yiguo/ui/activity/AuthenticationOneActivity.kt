/*
 * Runs the first step of real-person verification: the user picks or shoots one image, it is
 * uploaded to object storage, and its URL is sent to the server for a face check. Control goes
 * from start (permission request) to image_chaeck (picker), then onActivityResult (collect the
 * compressed path and build a storage key), then updateImage (upload, set image_url, restyle
 * next), then the next button's handler, and finally the presenter's answer in setData or
 * setDataErr. image_url is the state shared between upload and request, and isjump plus
 * isFastClick keep a single verify request in flight.
 */
package com.dorromex.yiguo.ui.activity

import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.graphics.Color
import android.view.Window
import com.fucheng.yuewan.util.eventBus.OSSOperUtils2
import com.dorromex.yiguo.R
import com.dorromex.yiguo.base.BaseActivity
import com.dorromex.yiguo.mvp.contract.AuthenticationOneContract
import com.dorromex.yiguo.mvp.presenter.AuthenticationOnePresenter
import com.dorromex.yiguo.utils.AccountUtils
import com.dorromex.yiguo.utils.ToastUtils
import com.dorromex.yiguo.utils.XImage
import com.dorromex.yiguo.utils.eventBus.Event
import com.dorromex.yiguo.utils.eventBus.OssCallBack2
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.lzy.okgo.model.HttpParams
import com.tbruyelle.rxpermissions2.RxPermissions
import kotlinx.android.synthetic.main.activity_authentication_one.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.textColor

/**
 * 真人认证页面
 */
class AuthenticationOneActivity : BaseActivity(), AuthenticationOneContract.View {

    /**
     * Clearing isjump lets the next button send another verify request after a failure.
     */
    override fun setDataErr() {
        isjump = false
    }

    override fun setData(info: String) {
        isjump = false

        // Hands the uploaded image URL to the second step under the key "image_url", then finishes
        // so going back skips this screen.
        startActivity<AuthenticationTwoActivity>("image_url" to image_url)

        finish()

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                // Only the picker's request code is handled; the progress dialog shown here is
                // dismissed by updateImage's callback.
                PictureConfig.CHOOSE_REQUEST -> {
                    dialog?.show()
                    val selectList = PictureSelector.obtainMultipleResult(data)
                    var listpath= ArrayList<String>()
                    var imagepath= ArrayList<String?>()
                    // Keys join "uploads/", the millis, the index and the extension as strings,
                    // e.g. millis 1000, i 0, ".png" gives "uploads/10000.png"; the index only
                    // keeps names apart within one pick.
                    for (i in selectList.indices) {
                        // Only compressed entries are collected, so listpath and imagepath stay
                        // index-aligned: each storage key matches the local file at the same
                        // index.
                        if (selectList[i].isCompressed) {
                            //图片已被压缩，使用 压缩路径
                            val finalpath: String? = selectList[i].compressPath
                            // fileType keeps the dot, e.g. ".png" from "/x/a.png".
                            val fileType = finalpath?.substring(finalpath.lastIndexOf("."))
                            //上传图片到oss
                            listpath.add(
                                "uploads/" + System.currentTimeMillis()+ i + fileType
                            )
                            imagepath.add(finalpath)
                        }
                    }
                    updateImage(listpath, imagepath)
                }
            }
        }
    }


    var dialog: ProgressDialog?=null

    var  isjump = false

    override fun initView() {

        iv_left.onClick{
            this@AuthenticationOneActivity.hideKeyboard(this@AuthenticationOneActivity)
            finish()
        }
        tv_title.text = "真人认证(1-3)"
    }

    private var lastClickTime: Long = 0
    fun isFastClick(): Boolean {
        val time = System.currentTimeMillis()
        val isFast: Boolean
        // lastClickTime is overwritten on every call, even fast ones, so tapping every 1000 ms
        // keeps returning true: taps at t, t+1000, t+2000 give false, true, true.
        if (time - lastClickTime < MIN_CLICK_DELAY_TIME) {
            isFast = true
        } else {
            isFast = false
        }
        lastClickTime = time
        return isFast
    }

    override fun initData() {
        next.onClick {
            // isjump is set before the request and cleared only by setData or setDataErr, so taps
            // during a pending request are ignored; image_url is still empty until an upload has
            // succeeded.
            if (!isFastClick() && !isjump) {
                isjump = true
                val params=HttpParams()
                params.put("token",AccountUtils.getUserToken())
                params.put("img_url_a",image_url)
                mPresenter.getData("/Api/RealAuth/verify_face", params)

            }
        }
    }

    override fun start() {

        // The dialog is built before any pick because onActivityResult and updateImage reach it
        // only through this nullable field.
        dialog = ProgressDialog(this)
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.setCanceledOnTouchOutside(false) //点击外部不能取消加载框
        dialog?.setProgressStyle(ProgressDialog.STYLE_SPINNER)
        dialog?.setMessage("上传中...")


        image.onClick {

            // RxPermissions emits one boolean that is true only when all three permissions are
            // granted; only then does the picker open.
            RxPermissions(this@AuthenticationOneActivity)
                .request(
                    *permission
                )
                .subscribe { granted ->
                    if (granted) {
                        image_chaeck()
                    } else
                        ToastUtils.myToast("请开启权限")
                }

        }
    }



    internal var permission = arrayOf<String>(
        "android.permission.CAMERA",
        "android.permission.READ_EXTERNAL_STORAGE",
        "android.permission.WRITE_EXTERNAL_STORAGE"
    )

    fun image_chaeck() {
        // Opens the gallery for exactly one image, with the camera option, compression on and
        // cropping off; the result returns to onActivityResult under PictureConfig.CHOOSE_REQUEST.
        PictureSelector.create(this)
            .openGallery(PictureMimeType.ofImage())
            .maxSelectNum(1)
            .minSelectNum(1)
            .imageSpanCount(4)
            .selectionMode(PictureConfig.MULTIPLE)
            .previewImage(false)
            .previewVideo(false)
            .enablePreviewAudio(false) // 是否可播放音频
            .isCamera(true) // 是否显示拍照按钮
            .imageFormat(PictureMimeType.PNG) // 照片保存格式
            .isZoomAnim(true) // 图片列表点击 缩放效果 默认true
            .sizeMultiplier(0.5f) // glide 加载图片大小
            .enableCrop(false) // 是否裁剪
            .compress(true) // 是否压缩
            .withAspectRatio(1, 1)
            .hideBottomControls(false) // 是否显示uCrop工具栏，默认不显示
            .isGif(true) // 是否显示gif图片
            .freeStyleCropEnabled(true) // 裁剪框是否可拖拽
            .circleDimmedLayer(false) // 是否圆形裁剪
            .showCropFrame(true) // 是否显示裁剪矩形边框 圆形裁剪时建议设为false
            .showCropGrid(true) // 是否显示裁剪矩形网格 圆形裁剪时建议设为false
            .openClickSound(false) // 是否开启点击声音
            .previewEggs(false)
            .minimumCompressSize(100) // 小于100kb的图片不压缩
            .synOrAsy(true) //同步true或异步false 压缩 默认同步
            .cropWH(300, 300) // 裁剪宽高
            .isDragFrame(false)
            .forResult(PictureConfig.CHOOSE_REQUEST) //结果回调onActivityResult code
    }
    var image_url = ""
    val listpath= ArrayList<String>()
    val imagepath= ArrayList<String>()

    private fun updateImage(listpath: ArrayList<String>, imagepath: ArrayList<String?>) {
        OSSOperUtils2.newInstance(this)
            .putObjectMethod2(listpath, imagepath, object : OssCallBack2 {
                override fun onSuccess() {
                    dialog?.dismiss()
                    // View changes go through runOnUiThread, which also works if the callback
                    // arrives on a background thread. With one selected image the loop runs once;
                    // with more, image_url ends as the last key's URL.
                    runOnUiThread {
                        for (i in listpath.indices) {
                            //记录上传后的图片地址
                            image_url= "https://media-bucket.example/" + listpath[i]
                            // White text on the cc background marks next as usable once an image
                            // is uploaded.
                            next.textColor = Color.parseColor("#ffffff")
                            next.setBackgroundResource(R.drawable.cc)
                            XImage.loadImage(image, image_url, 1)
                        }
                    }
                }

                override fun onFailure() {
                    runOnUiThread {
                        ToastUtils.myToast("上传失败")
                    }

                    dialog?.dismiss()
                }

            })
    }

    override fun useEventBus(): Boolean {
        return true
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(messageEvent: Event) {
        // Events with any other code are ignored.
        if (messageEvent.code == 129) {
            finish()
        }
    }


    override fun layoutId(): Int {
        return R.layout.activity_authentication_one
    }

    private val MIN_CLICK_DELAY_TIME = 1500
    private val mPresenter by lazy { AuthenticationOnePresenter(this) }

    /**
     * mPresenter's lazy delegate is declared above this block, so it already exists here and the
     * presenter is created and attached during construction.
     */
    init {
        mPresenter.attachView(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the attach in the init block.
        mPresenter.detachView()
    }
}
