/*
 * Lets the user attach one photo or short video plus a short message and then request an
 * appointment with another member. Each resume asks the presenter for the coin balance, the price
 * and the tip text, which arrive in setData. The tabs choose the media source, iv_add opens
 * PictureSelector, and onActivityResult stores the picked file in path. Submitting uploads that
 * file first, and only after the upload succeeds is the presenter asked to create the appointment
 * with the uploaded URL. An empty path means nothing is attached, and path is cleared whenever the
 * source changes or the item is deleted.
 */
package com.dorromex.yiguo.ui.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View

import cc.shinichi.library.ImagePreview
import cc.shinichi.library.bean.ImageInfo

import com.bumptech.glide.Glide
import com.dorromex.yiguo.R
import com.dorromex.yiguo.base.BaseActivity
import com.dorromex.yiguo.bean.AboutTaBean
import com.dorromex.yiguo.mvp.contract.AboutTaWomanContract
import com.dorromex.yiguo.mvp.presenter.AboutTaWomanPresenter
import com.dorromex.yiguo.utils.FileUtils
import com.dorromex.yiguo.utils.PreferenceUtils
import com.dorromex.yiguo.utils.ToastUtils
import com.dorromex.yiguo.utils.XImage
import com.dorromex.yiguo.utils.ossoperator.OSSOperUtils
import com.dorromex.yiguo.utils.ossoperator.OssCallBack
import com.dorromex.yiguo.widget.MyDialog
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType

import kotlinx.android.synthetic.main.activity_about_ta_woman.*

import org.jetbrains.anko.internals.AnkoInternals
import org.jetbrains.anko.sdk27.coroutines.onClick

/**
 *  约TA
 */
class AboutTaWomanActivity : BaseActivity(),AboutTaWomanContract.View{
    /**
     * Lazy, but it is first used in the init block below, so the presenter is created and attached
     * when the activity object is constructed.
     */
    val mPresenter by lazy { AboutTaWomanPresenter(this) }
    /**
     * Selects both the picker used by iv_add and the upload file extension and preview behaviour.
     * 1 is a gallery image, 2 is a camera photo and 3 is a camera video.
     */
    var type = 1//1图片 2拍照 3视频
    /**
     * Both coin counts are kept as strings from the server and converted with toInt on submit. A
     * value that is not numeric makes that click throw.
     */
    var diamond_num = "0"//拥有的果币
    var show_diamond = "0"//约会需要的果币
    /**
     * Local file path of the attached media. It is empty when nothing is attached, and submit
     * refuses to proceed in that case.
     */
    var path: String = ""
    var member_certification_type = ""
    var member_id = ""

    init {
        mPresenter.attachView(this)
    }


    override fun initData() {
    }

    override fun layoutId() = R.layout.activity_about_ta_woman

    override fun initView() {
        // The !! makes the activity crash at startup if the caller omits either extra.
        member_certification_type = intent.getStringExtra("member_certification_type")!!
        member_id = intent.getStringExtra("member_id")!!

        tv_title.text = "约TA"
        iv_left.onClick {
            hideKeyboard(this@AboutTaWomanActivity)
            finish()
        }
        // Each tab highlights itself and clears any attachment, so a file picked under one source
        // is never submitted with another type.
        tv_1.onClick {
            //图片
            type = 1
            tv_1.setBackgroundResource(R.drawable.about_bg)
            tv_2.setBackgroundResource(R.drawable.about_bg2)
            tv_3.setBackgroundResource(R.drawable.about_bg2)

            tv_1.setTextColor(Color.parseColor("#ffffff"))
            tv_2.setTextColor(Color.parseColor("#333333"))
            tv_3.setTextColor(Color.parseColor("#333333"))
            path=""
            iv_add.visibility=View.VISIBLE
            rv_img.visibility=View.GONE
        }
        tv_2.onClick {
            //拍照
            type = 2
            tv_1.setBackgroundResource(R.drawable.about_bg2)
            tv_2.setBackgroundResource(R.drawable.about_bg)
            tv_3.setBackgroundResource(R.drawable.about_bg2)

            tv_1.setTextColor(Color.parseColor("#333333"))
            tv_2.setTextColor(Color.parseColor("#ffffff"))
            tv_3.setTextColor(Color.parseColor("#333333"))
            path=""
            iv_add.visibility=View.VISIBLE
            rv_img.visibility=View.GONE
        }
        tv_3.onClick {
            //视频
            type = 3
            tv_1.setBackgroundResource(R.drawable.about_bg2)
            tv_2.setBackgroundResource(R.drawable.about_bg2)
            tv_3.setBackgroundResource(R.drawable.about_bg)

            tv_1.setTextColor(Color.parseColor("#333333"))
            tv_2.setTextColor(Color.parseColor("#333333"))
            tv_3.setTextColor(Color.parseColor("#ffffff"))
            path=""
            iv_add.visibility=View.VISIBLE
            rv_img.visibility=View.GONE
        }
        iv_add.onClick {
            // Both image sources crop to 800x800 and compress. Results come back with request code
            // 188, while video uses 909, and onActivityResult tells them apart by that code.
            if (type == 1) {
                PictureSelector.create(this@AboutTaWomanActivity)
                        .openGallery(PictureMimeType.ofImage())
                        .selectionMode(PictureConfig.SINGLE)
                        .compress(true)
                        .cropCompressQuality(90)
                        .enableCrop(true)
                        .synOrAsy(true)
                        .cropWH(800, 800)
                        .forResult(188)
            } else if (type == 2) {
                PictureSelector.create(this@AboutTaWomanActivity)
                        .openCamera(PictureMimeType.ofImage())
                        .selectionMode(PictureConfig.SINGLE)
                        .compress(true)
                        .cropCompressQuality(90)
                        .enableCrop(true)
                        .synOrAsy(true)
                        .cropWH(800, 800)
                        .forResult(188)
            } else if (type == 3) {
                PictureSelector.create(this@AboutTaWomanActivity)
                        .openCamera(PictureMimeType.ofVideo())
                        .recordVideoSecond(10)
                        .videoQuality(0)
                        .forResult(909)
            }
        }
        iv_del.onClick {
            path=""
            iv_add.visibility=View.VISIBLE
            rv_img.visibility=View.GONE
        }
        iv_1.onClick {

            // Videos open in the player with an empty thumbnail. Images open in a one-item preview
            // starting at index 0, with downloading turned off.
            if (type == 3) {
                AnkoInternals.internalStartActivity(this@AboutTaWomanActivity,VideoplayActivity::class.java,
                        arrayOf("video_url" to path,
                                "video_thumb" to ""))
            }else{
                val list = ArrayList<ImageInfo>()
                val imageInfo = ImageInfo()
                imageInfo.originUrl = path
                imageInfo.thumbnailUrl = path
                list.add(imageInfo)
                ImagePreview.getInstance()
                        .setContext(this@AboutTaWomanActivity)
                        .setShowDownButton(false)
                        .setIndex(0)
                        .setImageInfoList(list)
                        .start()
            }
        }
        et_content.addTextChangedListener(object :TextWatcher{
            override fun afterTextChanged(s: Editable) {
                // For example, typing "hello" shows "5/50". The counter only reports the length
                // and does not limit it here.
                tv_count.text=et_content.text.toString().length.toString()+"/50"
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }
        })
        tv_yes.onClick {
            // The coin check applies only when the label lacks the leading "约", which is the
            // priced label set for certification type "0". For example, with balance "30" and
            // price "50" the label is "50果币约TA" and 30 < 50, so the dialog is shown and nothing is
            // uploaded.
            if (!(tv_yes.text.startsWith("约"))&&diamond_num.toInt()<show_diamond.toInt()){
                MyDialog(this@AboutTaWomanActivity).YueTaZhenRen()
                return@onClick
            }
            if (path.isNotEmpty()){
                val objectNames = ArrayList<String>()
                val localPath = ArrayList<String>()
                val pathBuffer = StringBuffer()
                // The object key is built from the stored user id and the current millisecond
                // time, and the public URL in pathBuffer points to the same key. The appointment
                // therefore references exactly the uploaded file.
                val id = PreferenceUtils.getString("id")
                val s = System.currentTimeMillis()
                if (type == 3) {
                    objectNames.add("yiguo/$id/$s"+".mp4")
                    localPath.add(path)
                    pathBuffer.append("https://img.media-host.example/yiguo/$id/$s"+".mp4")
                }else{
                    objectNames.add("yiguo/$id/$s"+".jpg")
                    localPath.add(path)
                    pathBuffer.append("https://img.media-host.example/yiguo/$id/$s"+".jpg")
                }
                progressDialog?.show()
                // The OSS callbacks may run off the main thread, which is why both branches hop to
                // the UI thread before touching views or the presenter.
                OSSOperUtils.newInstance(this@AboutTaWomanActivity).putObjectMethod2(objectNames, localPath, object : OssCallBack {
                    override fun onSuccess() {
                        runOnUiThread {
                            mPresenter.create_appointment(member_id,type,pathBuffer.toString(),et_content.text.toString())
                        }
                    }

                    // On upload failure the dialog is dismissed and no appointment request is
                    // sent.
                    override fun onFailure() {
                        runOnUiThread {
                            progressDialog?.dismiss()
                        }
                    }
                })
            }else{
                ToastUtils.myToast("请选择图片/视频")
            }

        }
    }
    override fun start() {
    }

    override fun onResume() {
        super.onResume()
        Log.d("lcx","---onResumemRootView?.setData(it)--")
        // Data is fetched again on every resume, so the balance and price are refreshed after
        // returning from another screen.
        mPresenter.getData()
    }

    override fun setData(info: AboutTaBean) {
        Log.d("lcx","---setData--")
        diamond_num = info.diamond_num
        show_diamond = info.show_diamond
        // Only type "0" shows the coin price in the button. Types "1" and "2" show the plain
        // label, and any other value leaves the text unchanged.
        if (member_certification_type == "0") {
            tv_yes.text = "${info.show_diamond}果币约TA"
        }else if (member_certification_type=="1"){
            tv_yes.text = "约TA"
        }else if(member_certification_type=="2"){
            tv_yes.text = "约TA"
        }
        // The button is usable only when the server sends is_tip "1".
        tv_yes.isEnabled=(info.is_tip == "1")
        tv_instructions.text=info.tip_text
        tv_day.text = "1、若对方${info.show_time}天未回应，约会将自动取消 \n2、采用现拍照片/视频，将获得更多礼物机会！"
    }

    /**
     * Called on success. It ends the upload's progress dialog and closes the screen.
     */
    override fun create_appointment(info: String) {
        progressDialog?.dismiss()
        ToastUtils.myToast(info)
        hideKeyboard(this@AboutTaWomanActivity)
        finish()
    }

    /**
     * Re-enables the button so the user can retry after a failed request.
     */
    override fun onError() {
        progressDialog?.dismiss()
        tv_yes.isEnabled = true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, result: Intent?) {
        super.onActivityResult(requestCode, resultCode, result)
        // Cancelled or failed picks leave path and the views unchanged.
        when (resultCode) {
            Activity.RESULT_OK -> when (requestCode) {
                PictureConfig.CHOOSE_REQUEST -> {
                    val selectList = PictureSelector.obtainMultipleResult(result)
                    // Images use the compressed file, which exists because compress(true) was
                    // requested. The !! throws if it is missing.
                    path = selectList[0]?.compressPath!!
                    iv_add.visibility=View.GONE
                    rv_img.visibility=View.VISIBLE
                    XImage.loadImage(iv_1,path)
                    iv_play.visibility=View.GONE
                    Glide.with(this)
                            .load(path)
                            .into(iv_1!!)
                }

                // Video results use the raw recorded file. The preview shows a frame taken from
                // it, and the play icon is shown only for video.
                909 ->{
                    val selectList = PictureSelector.obtainMultipleResult(result)
                    path = selectList[0]?.path!!
                    println(path)
                    iv_add.visibility=View.GONE
                    rv_img.visibility=View.VISIBLE
                    iv_1!!.setImageBitmap(FileUtils.getVideoThumb(path))
                    iv_play.visibility=View.VISIBLE
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaching here pairs with the attach in init, so the presenter stops referencing the
        // finished activity.
        mPresenter.detachView()
    }

}
