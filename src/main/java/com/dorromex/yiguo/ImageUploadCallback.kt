/*
 * Handles an upload result reported through OssCallBack2. On success it turns the uploaded paths
 * into CDN URLs, registers them with the server as photos of the given type, then refreshes
 * MainActivity's meFragment. On failure it shows a toast, and in both cases the activity's dialog
 * is dismissed.
 */
package com.dorromex.yiguo

import com.dorromex.yiguo.http.BaseResponse
import com.dorromex.yiguo.http.JsonCallback
import com.dorromex.yiguo.utils.AccountUtils
import com.dorromex.yiguo.utils.StringUrlUtils
import com.dorromex.yiguo.utils.ToastUtils
import com.dorromex.yiguo.utils.eventBus.OssCallBack2
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class ImageUploadCallback(private val activity: MainActivity, private val listpath: ArrayList<String>, private val type: String):
    OssCallBack2 {
    override fun onSuccess() {
        activity.dialog?.dismiss()
        activity.runOnUiThread {
            val buffer = StringBuffer()//建立
            for (string in listpath) {
                if (buffer.length > 0) buffer.append(",")
                buffer.append("https://img.photo-cdn.example/$string")
            }
            val params = HttpParams()
            params.put("token", AccountUtils.getUserToken())
            params.put("img_url", buffer.toString())
            params.put("type", type)
            // The request is tagged with the activity so it can be cancelled by that tag.
            val postRequest = OkGo.post<BaseResponse<Void>>(StringUrlUtils.addString("/Api/User/create_photo")).tag(activity).params(params)
            postRequest.execute(object : JsonCallback<BaseResponse<Void>?>(activity){
                override fun onSuccess(response: BaseResponse<Void>?) {
                    ToastUtils.myToast(response?.info)
                    activity.meFragment?.update2()
                }

            })

        }
    }

    override fun onFailure() {
        activity.runOnUiThread { ToastUtils.myToast("上传失败") }
        activity.dialog?.dismiss()
    }
}
