/*
 * Shows the date dialog built from apply_view_time. On confirm, it opens PictureSelector for one
 * compressed image cropped at 2000 by 2000.
 */
package com.dorromex.yiguo.ui.activity

import com.dorromex.yiguo.utils.DialogCallBack
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType

class DateClickHandler(private val activity: UserInfoManActivity) {
    fun onClick() {
        activity.myDialog.getDialogDate(activity.apply_view_time, object : DialogCallBack {
            override fun onConfirm() {
                // forResult(188) returns the chosen image to the activity's onActivityResult with
                // request code 188, so the activity must check for that same code.
                PictureSelector.create(activity)
                    .openGallery(PictureMimeType.ofImage())
                    .selectionMode(PictureConfig.SINGLE)// 单选
                    .compress(true)
                    .cropCompressQuality(90)
                    .minimumCompressSize(5000)
                    .synOrAsy(true)
                    .cropWH(2000, 2000)
                    .forResult(188)
            }
        })
    }
}
