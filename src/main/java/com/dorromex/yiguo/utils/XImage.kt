/*
 * Centralises image display and picking. Each loader builds Glide RequestOptions with a
 * placeholder, an error image and resource disk caching. It then loads either a full URL or a
 * relative path, resolved against the backend base address, into an ImageView using the
 * application context. The nullable overloads take a type flag that decides whether getStringUrl
 * resolves the path, while the non-null ones test the http prefix inline. The two picker methods
 * open the PictureSelector gallery from an Activity, and the selection comes back through that
 * Activity's onActivityResult under the request code each method passes.
 */
package com.dorromex.yiguo.utils

import android.app.Activity
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.dorromex.yiguo.App
import com.dorromex.yiguo.R
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import jp.wasabeef.glide.transformations.BlurTransformation

/**
 * @Detail 加载图片
 */
object XImage {
    private fun getStringUrl(url: String): String {
        return try {
            if (!url.contains("http")) {
                """https://backend.example/$url"""
            } else {
                url
            }
        } catch (e: Exception) {
            "https://backend.example/"
        }
    }

    @JvmStatic
    fun loadImage(iv: ImageView, group_logo: String) {
        // Only strings starting with "http" skip the prefix, so "avatar/1.jpg" loads from the
        // backend base address. RESOURCE caching stores the decoded, transformed image rather than
        // the original download.
        val options = RequestOptions()
                .error(R.mipmap.common_bth_sctp)
                .placeholder(R.mipmap.common_bth_sctp)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
        Glide.with(App.context).load(if (!group_logo.startsWith("http")) "https://backend.example/$group_logo" else group_logo).apply(options).into(iv)
    }

    @JvmStatic
    fun headImageMen(iv: ImageView, group_logo: String) {
        // Same request as loadImage(ImageView, String), with the same placeholder, caching and
        // http prefix test.
        val options = RequestOptions()
                .error(R.mipmap.common_bth_sctp)
                .placeholder(R.mipmap.common_bth_sctp)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
        Glide.with(App.context).load(if (!group_logo.startsWith("http")) "https://backend.example/$group_logo" else group_logo).apply(options).into(iv)
    }

    @JvmStatic
    fun headImageWomen(iv: ImageView, group_logo: String) {
        // Same options and URL resolution as headImageMen.
        val options = RequestOptions()
                .error(R.mipmap.common_bth_sctp)
                .placeholder(R.mipmap.common_bth_sctp)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
        Glide.with(App.context).load(if (!group_logo.startsWith("http")) "https://backend.example/$group_logo" else group_logo).apply(options).into(iv)
    }

    /**
     * Loads a circle-cropped image; type 0 resolves relative paths through getStringUrl, and any
     * other type uses url as given. A null or blank url shows the upload placeholder instead,
     * without the circle crop. view must be non-null in both branches, or !! throws.
     */
    fun headImage(view: ImageView?, url: String?, type: Int) {
        if (url != null && url.isNotBlank()) {
            val options = RequestOptions()
                    .error(R.mipmap.zl_upload_photo)
                    .placeholder(R.mipmap.zl_upload_photo)
                    .circleCrop()
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
            Glide.with(App.context)
                    .load(
                            if (type == 0) getStringUrl(url) else url

                    )
                    .apply(options)
                    .into(view!!)
        } else {
            Glide.with(App.context)
                    .load(R.mipmap.zl_upload_photo)
                    .into(view!!)
        }
    }

    /**
     * Same branching as headImage but without circleCrop and with the common placeholder, so a
     * null or blank url shows that placeholder directly.
     */
    fun loadImage(view: ImageView?, url: String?, type: Int) {
        if (url != null && url.isNotBlank()) {
            val options = RequestOptions()
                    .error(R.mipmap.common_bth_sctp)
                    .placeholder(R.mipmap.common_bth_sctp)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
            Glide.with(App.context).load(
                    if (type == 0) getStringUrl(url) else url

            ).apply(options).into(view!!)
        } else {
            Glide.with(App.context)
                    .load(R.mipmap.common_bth_sctp)
                    .into(view!!)
        }

    }

    @JvmStatic
    fun loadImageBlur(iv: ImageView, group_logo: String) {
        // BlurTransformation(25, 4) blurs with radius 25 after downsampling by 4. The string is
        // loaded as given, without adding the backend base address.
        val options: RequestOptions = RequestOptions.bitmapTransform(BlurTransformation(25, 4))
                .error(R.mipmap.common_bth_sctp)
                .placeholder(R.mipmap.common_bth_sctp)
        Glide.with(App.context).load(group_logo).apply(options).into(iv)
    }

    @JvmStatic
    fun loadImageBlur(iv: ImageView, group_logo: Int) {
        // This overload treats group_logo as a drawable resource id, with the same blur and
        // placeholders.
        val options: RequestOptions = RequestOptions.bitmapTransform(BlurTransformation(25, 4))
                .error(R.mipmap.common_bth_sctp)
                .placeholder(R.mipmap.common_bth_sctp)
        Glide.with(App.context).load(group_logo).apply(options).into(iv)
    }


    /**
     * Opens a multi-select, image-only gallery with a camera button, requiring 1 to num picks and
     * compressing files of 100 KB or more. The caller's onActivityResult must match request code
     * 188.
     */
    fun getImage(num: Int, act: Activity) {
        PictureSelector.create(act)
                .openGallery(PictureMimeType.ofImage())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .maxSelectNum(num)// 最大图片选择数量
                .minSelectNum(1)// 最小选择数量
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选PictureConfig.MULTIPLE or PictureConfig.SINGLE
                .previewImage(false)// 是否可预览图片true or false
                .previewVideo(false)// 是否可预览视频true or false
                .enablePreviewAudio(false) // 是否可播放音频true or false
                .isCamera(true)// 是否显示拍照按钮true or false
                .imageFormat(PictureMimeType.PNG)// 拍照保存图片格式后缀,默认jpeg
                .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                .sizeMultiplier(0.5f)// glide 加载图片大小 0~1之间 如设置 .glideOverride()无效
                .enableCrop(false)// 是否裁剪true or false
                .compress(true)// 是否压缩true or false
                .withAspectRatio(1, 1)// int 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                .hideBottomControls(false)// 是否显示uCrop工具栏，默认不显示 true or false
                .isGif(true)
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽true or false
                .circleDimmedLayer(false)// 是否圆形裁剪true or false
                .showCropFrame(true)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false   true or false
                .showCropGrid(true)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false    true or false
                .openClickSound(false)// 是否开启点击声音true or false
                .previewEggs(false)//预览图片时 是否增强左右滑动图片体验
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .synOrAsy(true)//true开启同步压缩
                .cropWH(300, 300)// 裁剪宽高比，设置如果大于图片本身宽高则无效
                .isDragFrame(false)// 是否可拖动裁剪框(固定)
                .forResult(188)//结果回调onActivityResult
    }


    /**
     * Also lists video, capped at 60 seconds, and shows 160 by 160 thumbnails. Only files from
     * 5000 KB upward are compressed, and the result returns under PictureConfig.CHOOSE_REQUEST
     * instead of 188.
     */
    fun getImage2(num: Int, act: Activity) {
        PictureSelector.create(act)
                .openGallery(PictureMimeType.ofAll())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .maxSelectNum(num).minSelectNum(1).imageSpanCount(4).selectionMode(PictureConfig.MULTIPLE)
                .previewImage(false).previewVideo(false).enablePreviewAudio(false).isCamera(true)
                .imageFormat(PictureMimeType.PNG).isZoomAnim(true)
                .enableCrop(false).compress(true).glideOverride(160, 160).withAspectRatio(3, 2)
                .hideBottomControls(false).isGif(true).freeStyleCropEnabled(true)
                .circleDimmedLayer(false).showCropFrame(true).showCropGrid(true)
                .openClickSound(false).previewEggs(false).minimumCompressSize(5000).synOrAsy(true)
                .videoMaxSecond(60)
                .isDragFrame(false).forResult(PictureConfig.CHOOSE_REQUEST)//结果回调onActivityResult
    }

}
