/*
 * Handles the reply to a member like. The empty onError override adds no error handling. A reply
 * carrying an info message updates the activity's like state in one of two ways, depending on the
 * stored sex value.
 */
package com.dorromex.yiguo.ui.activity

import android.app.Activity
import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.dorromex.yiguo.R
import com.dorromex.yiguo.http.BaseResponse
import com.dorromex.yiguo.http.JsonCallback0
import com.dorromex.yiguo.utils.MMkvUtils
import com.lzy.okgo.model.Response
import java.util.Timer

internal class LikeResponseCallback(private val activity: UserInfoManActivity, context: Context) : JsonCallback0<BaseResponse<Void?>>(context) {

    override fun onError(response: Response<BaseResponse<Void?>>?) {

    }

    override fun onSuccess(response: com.dorromex.yiguo.http.BaseResponse<Void?>?) {
        // A null response or a null info message ends here with no change.
        response?.info?.let { json ->
            if (MMkvUtils.getMMkvData("sex", "") == "1") {
                var requestOptions = RequestOptions()
                        .centerCrop()
                        .error(android.R.drawable.stat_notify_error)
                        .priority(Priority.HIGH)
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                Glide.with(activity as Activity)
                        .load(R.drawable.dh)
                        .apply(requestOptions)
                        .into(activity.iv_z)
                Timer().schedule(LikeTimerTask(json, activity), 800)

            } else {
                activity.runOnUiThread(LikeRunnable(json, activity))
            }
        }
    }
}
