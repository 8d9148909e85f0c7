/*
 * Runs a verification screen where the user picks or records one video, uploads it to object
 * storage and submits its public URL. Tapping the add image asks for camera and storage
 * permissions, opens PictureSelector for videos under request code 909, and onActivityResult
 * builds an upload key and hands the file to OSSOperUtils2. A successful upload stores the URL in
 * video_url and shows a still frame in the same ImageView. The submit button sends that URL
 * through MaleGodPresenter, whose setData callback ends the screen. video_url is the only state
 * shared between the upload path and the submit path.
 */
package com.dorromex.yiguo.ui.activity

import android.Manifest
import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.Window
import android.widget.ImageView
import android.widget.TextView

import com.fucheng.yuewan.util.eventBus.OSSOperUtils2
import com.dorromex.yiguo.R
import com.dorromex.yiguo.base.BaseActivity
import com.dorromex.yiguo.mvp.contract.MaleGodContract
import com.dorromex.yiguo.mvp.presenter.MaleGodPresenter
import com.dorromex.yiguo.utils.AccountUtils
import com.dorromex.yiguo.utils.ToastUtils
import com.dorromex.yiguo.utils.UriTofilePath
import com.dorromex.yiguo.utils.XImage
import com.dorromex.yiguo.utils.eventBus.OssCallBack2
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.lzy.okgo.model.HttpParams
import com.tbruyelle.rxpermissions2.RxPermissions

import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

//男神认证
class MaleGodActivity : BaseActivity(), MaleGodContract.View {


    /**
     * Because init reads this lazy value, the presenter is created and attached while the activity
     * is constructed; onDestroy detaches it.
     */
    private val mPresenter: MaleGodPresenter by lazy { MaleGodPresenter(this) }


    init {
        mPresenter.attachView(this)
    }


    override fun layoutId(): Int {
        return R.layout.activity_male_god
    }

    /**
     * Presenter success callback: shows the returned message, opens the success screen and closes
     * this one so Back does not return here.
     */
    override fun setData(info: String) {
        ToastUtils.myToast(info)
        startActivity<GoddessSuccessActivity>()
        finish()
    }

    /**
     * Stays empty until an upload succeeds, so the submit click refuses to send anything before
     * that.
     */
    var video_url: String = ""

    private var dialog: ProgressDialog? = null

    override fun initView() {
        val iv = findViewById<ImageView>(R.id.iv_left)
        iv.onClick {
            finish()

        }
        val tv = findViewById<TextView>(R.id.tv_title)
        tv.setText("男神认证")
    }

    /**
     * Requested together; the subscriber gets true only when every one of them is granted.
     */
    internal var permission = arrayOf(
        Manifest.permission.CAMERA,
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE//用户写入权限
    )

    /**
     * The colour spans in setimg use fixed character offsets into this 18-character text, so
     * changing the text means changing those offsets too.
     */
    var sts = "请上传你的本人露脸视频,请勿过度美颜"
    var hz = "?x-oss-process=video/snapshot,t_1000,m_fast,ar_auto"
    private fun setimg() {

        // Offsets 0–7 and 9–14 are grey, 7–9 and 14–18 are pink; an end past the text length makes
        // setSpan throw.
        val builder = SpannableStringBuilder(sts)
        builder.setSpan(
            ForegroundColorSpan(Color.parseColor("#7E7E7E")),
            0,
            7,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        builder.setSpan(
            ForegroundColorSpan(Color.parseColor("#F67086")),
            7,
            9,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        builder.setSpan(
            ForegroundColorSpan(Color.parseColor("#7E7E7E")),
            9,
            14,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        builder.setSpan(
            ForegroundColorSpan(Color.parseColor("#F67086")),
            14,
            18,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        findViewById<TextView>(R.id.text3).setText(builder)


    }

    override fun start() {
    }

    override fun initData() {
        setimg()
        // The dialog is built once here, shown when a picker result arrives, and dismissed by
        // either upload callback.
        dialog = ProgressDialog(this)
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog?.setMessage("上传中...");

        val tv = findViewById<TextView>(R.id.rz)
        tv.onClick {
            if (video_url.isNullOrBlank()) {
                ToastUtils.myToast("视频不能为空")
            } else {
                var params = HttpParams()
                params.put("token", AccountUtils.getUserToken())
                params.put("video_url", video_url)
                // The request carries the user token and the uploaded video URL; the presenter
                // reports back through setData.
                mPresenter.getData("/Api/User/create_authentication", params)
            }
        }
        val img = findViewById<ImageView>(R.id.add)
        img.onClick {
            var permissions = RxPermissions(this@MaleGodActivity)
            permissions.request(*permission).subscribe({
                if (it) {
                    hideKeyboard(this@MaleGodActivity)
                    image_chaeck4()
                } else {
                    ToastUtils.myToast("请开启权限")
                }
            })

        }
    }

    //拿视频
    fun image_chaeck4() {

        // The request code 909 must match the branch in onActivityResult, or the picked video is
        // ignored.
        PictureSelector.create(this)
            .openGallery(
                PictureMimeType.ofVideo()
            )
            .isCamera(true)

            .forResult(909)

    }

    //接收视频
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled picker returns early, before the progress dialog is shown.
        if (resultCode != Activity.RESULT_OK) {
            return
        }

        dialog?.show()
        // 选择结果回调
        val selectList = PictureSelector.obtainMultipleResult(data)

        when (requestCode) {
            909 -> {
                var imagepath = ArrayList<String>()
                var listpath = ArrayList<String>()
                // On Android 10 and above the picker path is parsed as a Uri and converted to a
                // file path before upload; older versions use it directly.
                val imgPath = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    val mUri = Uri.parse(selectList.get(0).path)
                    UriTofilePath.getAbsoluteImagePath(
                        this,
                        mUri
                    )
                } else {
                    selectList.get(0).path
                }
                // Keeps the extension with its dot, e.g. "/sdcard/clip.mp4" gives ".mp4".
                val fileName: String? =
                    imgPath?.lastIndexOf(".")?.let { imgPath?.substring(it) }


                // With a timestamp of 1234 this becomes "uploads/12340.mp4"; the same key later
                // forms the public URL.
                listpath.add("uploads/" + System.currentTimeMillis().toString() + "0" + fileName)
                imagepath.add(imgPath)
                updateImage(listpath, imagepath)
            }
        }


    }

    private fun updateImage(listpath: ArrayList<String>, imagepath: ArrayList<String>) {

        // Both lists are index-aligned: key i is uploaded from local path i.
        OSSOperUtils2.newInstance(this)
            .putObjectMethod2(listpath, imagepath, object : OssCallBack2 {
                override fun onSuccess() {
                    dialog?.dismiss()
                    // UI work runs on the main thread because the callback thread is not assumed
                    // to be it.
                    runOnUiThread {
                        for (path in listpath) {
                            // With one key, video_url ends up as the CDN prefix plus that key; the
                            // query appended on the next line asks for a still frame to use as a
                            // preview.
                            video_url = "https://img.cdn.example/" + path
                            var uri = video_url + "?x-oss-process=video/snapshot,t_2000,m_fast,ar_auto"
                            var img = findViewById<ImageView>(R.id.add) as ImageView
                            XImage.loadImage(
                                img,
                                uri,
                                1
                            )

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

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with attachView in init so the presenter drops its view reference once the
        // activity is gone.
        mPresenter.detachView()
    }
}
