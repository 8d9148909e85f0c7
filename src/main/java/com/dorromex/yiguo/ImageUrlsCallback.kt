/*
 * On upload success, dismisses MainActivity's dialog and, on the UI thread, passes each path to
 * getNetBM as a full CDN URL; nothing is posted to the server. On failure it toasts and dismisses
 * the dialog.
 */
package com.dorromex.yiguo

import com.dorromex.yiguo.utils.ToastUtils
import com.dorromex.yiguo.utils.eventBus.OssCallBack2

class ImageUrlsCallback(private val activity: MainActivity,private val listpath:ArrayList<String>): OssCallBack2 {
    override fun onSuccess() {
        activity.dialog?.dismiss()
        activity.runOnUiThread {
            for (string in listpath) {
                val imgurl= "https://img.photo-cdn.example/$string"
                    activity.getNetBM(imgurl)
            }
        }
    }

    override fun onFailure() {
        activity.runOnUiThread { ToastUtils.myToast("上传失败") }
        activity.dialog?.dismiss()
    }

}
