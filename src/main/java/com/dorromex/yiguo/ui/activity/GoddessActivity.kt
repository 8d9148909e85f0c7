/*
 * Lets the user pick or record a video, uploads it to object storage and then submits its URL as
 * an authentication request through GoddessPresenter. Tapping the add image requests camera and
 * storage permissions, then opens a video picker with request code 188. onActivityResult turns the
 * pick into a local path and an "uploads/" key and passes both to updateImage. On success,
 * updateImage stores video_url and shows a snapshot thumbnail. Tapping rz sends token and
 * video_url to the presenter, whose setData callback opens the success screen. The progress dialog
 * is built in initData, shown when a pick returns and dismissed by either upload callback.
 */
package com.dorromex.yiguo.ui.activity

import android.Manifest
import android.app.ProgressDialog
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.Window
import android.widget.ImageView
import android.widget.TextView

import com.fucheng.yuewan.util.eventBus.OSSOperUtils2
import com.dorromex.yiguo.R
import com.dorromex.yiguo.base.BaseActivity
import com.dorromex.yiguo.mvp.contract.GoddessContract
import com.dorromex.yiguo.mvp.presenter.GoddessPresenter
import com.dorromex.yiguo.utils.AccountUtils
import com.dorromex.yiguo.utils.ToastUtils
import com.dorromex.yiguo.utils.UriTofilePath
import com.dorromex.yiguo.utils.XImage
import com.dorromex.yiguo.utils.eventBus.OssCallBack2
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.lzy.okgo.model.HttpParams
import com.tbruyelle.rxpermissions2.RxPermissions

import io.reactivex.functions.Consumer

import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

class GoddessActivity : BaseActivity(), GoddessContract.View {

    /**
     * The presenter calls this after submission succeeds: it shows the returned text, opens
     * GoddessSuccessActivity and closes this screen.
     */
    override fun setData(info: String) {
        ToastUtils.myToast(info)
        startActivity<GoddessSuccessActivity>()
        finish()
    }

    override fun start() {
    }

    private val mPresenter by lazy{ GoddessPresenter(this) }

    /**
     * Reading mPresenter here creates the lazy presenter during construction. attachView pairs
     * with detachView in onDestroy.
     */
    init {
        mPresenter.attachView(this)
    }

    override fun layoutId(): Int {
        return R.layout.activity_goddess
    }
    private var dialog : ProgressDialog?=null
    override fun initView() {
        var iv_left=findViewById<ImageView>(R.id.iv_left)
        iv_left.onClick {
            hideKeyboard(this@GoddessActivity)
            finish()
        }
        var tv_title=findViewById<TextView>(R.id.tv_title)
        tv_title.text="女神认证"

    }
    /**
     * Empty until an upload succeeds; the rz click handler refuses to submit while it is blank.
     */
    var video_url:String=""
    internal var permission=  arrayOf(Manifest.permission.CAMERA,
    Manifest.permission.READ_EXTERNAL_STORAGE,
    Manifest.permission.WRITE_EXTERNAL_STORAGE)

    var sts = "请上传你的本人露脸视频,请勿过度美颜认证视频可以在“隐私设置”中设置是否对外开放"

    /**
     * Span ranges are character indexes into sts with exclusive ends: 0–7, 9–14 and 18–end are
     * grey, and 7–9 and 14–18 are pink. Editing sts means recomputing these offsets, because an
     * end past the text length makes setSpan throw.
     */
    private fun setimg(){
        var style= SpannableStringBuilder(sts)

        style.setSpan(ForegroundColorSpan(Color.parseColor("#7E7E7E")), 0, 7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        style.setSpan(ForegroundColorSpan(Color.parseColor("#F67086")), 7, 9, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        style.setSpan(ForegroundColorSpan(Color.parseColor("#7E7E7E")), 9, 14, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        style.setSpan(ForegroundColorSpan(Color.parseColor("#F67086")), 14, 18, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        style.setSpan(ForegroundColorSpan(Color.parseColor("#7E7E7E")), 18, sts.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        val text3 = findViewById<TextView>(R.id.text3)
        text3.text = style
    }
    override fun initData() {
        setimg()
        dialog=  ProgressDialog(this)
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.setProgressStyle(ProgressDialog.STYLE_SPINNER)
        dialog?.setMessage("上传中...")
        var rz=findViewById<TextView>(R.id.rz)
        rz.onClick {
            if (video_url.isBlank()){
                ToastUtils.myToast("视频不能为空")
                return@onClick
            }
            val params= HttpParams()
            params.put("token",AccountUtils.getUserToken())
            params.put("video_url",video_url)
            mPresenter.getData("/Api/User/create_authentication",params)
        }
        var add=findViewById<ImageView>(R.id.add)
        add.onClick {
            var RxPermissions= RxPermissions(this@GoddessActivity)
            // The request emits one Boolean, which is true only when every permission in the array
            // is granted.
            RxPermissions.request(*permission).subscribe(Consumer<Boolean> { t: Boolean? ->
                if (t!!) {
                    hideKeyboard(this@GoddessActivity)
                    image_chaeck4()
                } else {
                    ToastUtils.myToast("请开启权限")
                }
            })
        }
    }
    var hz="?x-oss-process=video/snapshot,t_1000,m_fast,ar_auto"
    fun image_chaeck4() {

        // The request code 188 must match the check in onActivityResult.
        PictureSelector.create(this)
            .openGallery(PictureMimeType.ofVideo())
            .isCamera(true)
            .forResult(188)
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            dialog?.show()
            val selectList = PictureSelector.obtainMultipleResult(data)
            if (requestCode == 188) {
                val listpath = ArrayList<String>()
                val imagepath = ArrayList<String>()
                selectList[0].path
                // On Android Q and later, the picked path is parsed as a Uri and resolved to an
                // absolute file path. Older versions use the path as given.
                val absoluteImagePath = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    UriTofilePath.getAbsoluteImagePath(this,Uri.parse(selectList[0].path))
                } else {
                    selectList[0].path
                }
                // The extension keeps its dot, so "/x/clip.mp4" gives ".mp4". A null path leaves
                // it null.
                val extendName = absoluteImagePath?.let { it.substring(it.lastIndexOf(".")) }    //截取文件的扩展名

                // Builds the storage key from the current time plus "0", so a pick at
                // 1700000000000 ms gives "uploads/17000000000000.mp4".
                listpath.add("uploads/" + System.currentTimeMillis() + "0" + extendName)
                imagepath.add(absoluteImagePath)
                updateImage(listpath, imagepath)


            }
        }
    }

    /**
     * The two lists are parallel: index i of listpath is the storage key for the local file at
     * index i of imagepath.
     */
    private fun updateImage(listpath: ArrayList<String>, imagepath: ArrayList<String>) {
        OSSOperUtils2.newInstance(this).putObjectMethod2(listpath, imagepath, object :
            OssCallBack2 {
            override fun onSuccess() {
                dialog?.dismiss()
                // View updates are posted to the UI thread because this callback may arrive on
                // another thread.
                runOnUiThread {
                    // Each key becomes a public URL in video_url, so with several keys the last
                    // one is what gets submitted. The snapshot query loads a video frame into the
                    // add image as the thumbnail.
                    for (listPath in listpath){
                        video_url="https://media.example/" + listPath
                        XImage.loadImage(findViewById(R.id.add),
                            video_url+"?x-oss-process=video/snapshot,t_1000,m_fast,ar_auto"
                            , 1)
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

    /**
     * Detaching stops the presenter from calling back into this destroyed view.
     */
    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
}
