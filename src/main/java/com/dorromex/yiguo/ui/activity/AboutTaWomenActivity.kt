/*
 * Screen where the user picks one of three options with tv_1, tv_2 or tv_3, then taps iv_add to
 * get media for it: an image from the gallery for 0, a camera photo for 1 or a camera video for 2.
 * The chosen option is held in type and the resulting file in path. onActivityResult fills path
 * from the PictureSelector result and shows it in iv_add, while iv_del clears it again. The
 * presenter is attached when the activity is constructed and detached in onDestroy.
 */
package com.dorromex.yiguo.ui.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import com.dorromex.yiguo.R
import com.dorromex.yiguo.base.BaseActivity
import com.dorromex.yiguo.mvp.contract.AboutTaWomenContract
import com.dorromex.yiguo.mvp.presenter.AboutTaWomenPresenter
import com.dorromex.yiguo.utils.XImage
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import kotlinx.android.synthetic.main.activity_about_ta_women.*
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.textColor

class AboutTaWomenActivity : BaseActivity(), AboutTaWomenContract.View {
    private val mPresenter by lazy { AboutTaWomenPresenter(this) }

    /**
     * Runs during construction, before any lifecycle callback, so the lazy presenter is created
     * and attached as soon as the activity object exists.
     */
    init {
        mPresenter.attachView(this)
    }

    /**
     * Selects which picker iv_add opens (0 gallery image, 1 camera photo, 2 camera video). It
     * changes only on tab taps, so with no tap the gallery is used.
     */
    var type = 0
    /**
     * Empty means no media is chosen. It is set in onActivityResult and reset by iv_del.
     */
    var path = ""

    override fun start() {


    }

    override fun layoutId(): Int {

        return R.layout.activity_about_ta_women

    }


    override fun initView() {


        tv_title.text = "约TA"

        iv_left.onClick {
            hideKeyboard(this@AboutTaWomenActivity)
            finish()
        }



        // The three tab handlers keep exactly one tab highlighted: the tapped tab gets about_bg
        // and white text, the other two get about_bg2 and #333333 text. A new tab must update all
        // of them.
        tv_1.onClick {
            type = 0
            tv_1.setBackgroundResource(R.drawable.about_bg)
            tv_2.setBackgroundResource(R.drawable.about_bg2)
            tv_3.setBackgroundResource(R.drawable.about_bg2)
            tv_1.textColor = Color.parseColor("#ffffff")
            tv_2.textColor = Color.parseColor("#333333")
            tv_3.textColor = Color.parseColor("#333333")

        }
        tv_2.onClick {
            type = 1
            tv_1.setBackgroundResource(R.drawable.about_bg2)
            tv_2.setBackgroundResource(R.drawable.about_bg)
            tv_3.setBackgroundResource(R.drawable.about_bg2)
            tv_1.textColor = Color.parseColor("#333333")
            tv_2.textColor = Color.parseColor("#ffffff")
            tv_3.textColor = Color.parseColor("#333333")
        }
        tv_3.onClick {
            type = 2
            tv_1.setBackgroundResource(R.drawable.about_bg2)
            tv_2.setBackgroundResource(R.drawable.about_bg2)
            tv_3.setBackgroundResource(R.drawable.about_bg)
            tv_1.textColor = Color.parseColor("#333333")
            tv_2.textColor = Color.parseColor("#333333")
            tv_3.textColor = Color.parseColor("#ffffff")

        }

        // Clears only the chosen media and restores the upload icon. type stays as it was.
        iv_del.onClick {
            path = ""
            iv_add.setImageResource(R.mipmap.common_ico_upload)
        }

        iv_add.onClick {


            // A type outside 0..2 opens no picker because this when has no else branch.
            when (type) {
                0 -> {
                    // The gallery result comes back with request code 188. Both camera branches
                    // use 909, so onActivityResult treats photo and video the same way.
                    PictureSelector.create(this@AboutTaWomenActivity)
                            .openGallery(PictureMimeType.ofImage())
                            .selectionMode(1)//单选
                            .compress(true)// 是否压缩
                            .cropCompressQuality(90)
                            .minimumCompressSize(5000)// 小于5M的图片不压缩
                            .synOrAsy(true)
                            .cropWH(2000, 2000)
                            .forResult(188)//结果回调onActivityResult code

                }

                1 -> {

                    PictureSelector.create(this@AboutTaWomenActivity)
                            .openCamera(PictureMimeType.ofImage())
                            .selectionMode(1)
                            .enableCrop(true)// 是否裁剪 true or false
                            .freeStyleCropEnabled(false)
                            .circleDimmedLayer(false)
                            .withAspectRatio(1, 1)
                            .compress(true)// 是否压缩 true or false
                            .cropCompressQuality(90)
                            .minimumCompressSize(5000)// 小于5M不压缩
                            .synOrAsy(true)
                            .cropWH(2000, 2000)
                            .forResult(909)//结果回调onActivityResult code
                }

                2 -> {
                    PictureSelector.create(this@AboutTaWomenActivity)
                            .openCamera(PictureMimeType.ofVideo())
                            .selectionMode(1)
                            .enableCrop(true)// 是否裁剪 true or false
                            .freeStyleCropEnabled(false)
                            .circleDimmedLayer(false)
                            .withAspectRatio(1, 1)
                            .compress(true)// 是否压缩 true or false
                            .cropCompressQuality(90)
                            .minimumCompressSize(5000)// 小于5M不压缩
                            .synOrAsy(true)
                            .cropWH(2000, 2000)
                            .forResult(909)//结果回调onActivityResult code

                }


            }
        }
    }


    /**
     * Only RESULT_OK is handled. A cancelled picker leaves path and the preview unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            // Both branches below read only the first entry of this list, which matches the
            // single-selection mode set in the pickers.
            val selectList = PictureSelector.obtainMultipleResult(data)
            if (requestCode == 188) {
                path = selectList[0].compressPath

                XImage.headImage(iv_add, path, 1)

            }

            if (requestCode == 909) {
                // For camera results the original path is used when compressPath is null, so a
                // video or uncompressed photo still yields a file.
                path = selectList[0].compressPath ?: selectList[0].path
                XImage.headImage(iv_add, path, 1)



            }
        }
    }

    override fun setData(info: String) {

    }

    override fun initData() {


    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs after super.onDestroy and pairs with the attachView call in init.
        mPresenter.detachView()
    }


}
