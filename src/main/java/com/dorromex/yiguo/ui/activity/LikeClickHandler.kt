/*
 * Posts a like for the viewed member to create_dynamic_like, sending type 1, be_member_id and the
 * user's token, and updates UserInfoManActivity from the reply. When the stored sex is "1", two
 * gates come first: is_first "0" opens only the DianZanFist dialog, and a diamond balance below
 * like_diamond opens DianZan instead of posting. On success with non-null info, sex "1" loads
 * R.drawable.dh into iv_z and calls addLiske after 800 ms on the UI thread. Other users either get
 * addLiske at once or, in the gated branch, a local count update and a profile reload.
 */
package com.dorromex.yiguo.ui.activity

import android.app.Activity
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.dorromex.yiguo.R
import com.dorromex.yiguo.http.BaseResponse
import com.dorromex.yiguo.http.JsonCallback0
import com.dorromex.yiguo.utils.AccountUtils
import com.dorromex.yiguo.utils.MMkvUtils
import com.dorromex.yiguo.utils.ToastUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response
import java.util.Timer
import java.util.TimerTask

/**
 * Keeps no state of its own; every field it reads or writes lives on the activity.
 */
class LikeClickHandler(private val activity: UserInfoManActivity) {
    fun onClick() {
        // The value is read from MMKV with default "0", so a missing value takes the ungated
        // branch at the end.
        if (MMkvUtils.getMMkvData("sex", "0") == "1") {
            // An is_first of "0" shows the first-time dialog with the diamond cost instead of
            // sending a request; LikeConfirmCallback decides what follows.
            if (activity.is_first == "0") {
                activity.myDialog.DianZanFist(
                    activity.like_diamond,
                    LikeConfirmCallback(activity)
                )
            } else {
                // With diamond_num "3" and like_diamond "5", only the DianZan dialog shows and
                // nothing is sent; "5" against "5" goes on to the request.
                if (Integer.parseInt(activity.diamond_num) < Integer.parseInt(activity.like_diamond)) {
                    activity.myDialog.DianZan(activity.like_diamond)

                } else {
                    val params = HttpParams()
                    params.put("type", 1)
                    params.put("be_member_id", activity.member_id)
                    params.put("token", AccountUtils.getUserToken())
                    // Tagging the request with the activity lets it be cancelled by that tag.
                    OkGo.post<BaseResponse<Void>>("https://api.example/index.php//Api/Dynamic/create_dynamic_like")
                        .tag(activity)
                        .params(params)
                        .execute(
                            object :
                                JsonCallback0<BaseResponse<Void>>(activity) {
                                override fun onSuccess(success: BaseResponse<Void>?) {
                                    if (null != success) {
                                        // Nothing happens unless both the response and its info
                                        // are non-null; info is what addLiske or the toast
                                        // receives.
                                        success.info?.let {
                                            // The value is read again with default "", so only a
                                            // stored "1" takes the animation path.
                                            if (MMkvUtils.getMMkvData(
                                                    "sex",
                                                    ""
                                                ).equals("1")
                                            ) {
                                                // A failed load of the dh drawable shows the
                                                // platform stat_notify_error icon.
                                                val options = RequestOptions()
                                                    .centerCrop()
                                                    .error(android.R.drawable.stat_notify_error)
                                                    .priority(Priority.HIGH)
                                                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                                                Glide.with(activity as Activity)
                                                    .load(R.drawable.dh)
                                                    .apply(options)
                                                    .into(activity.iv_z)
                                                // A new Timer is created each time. Its task runs
                                                // once after 800 ms on the timer's thread, so the
                                                // view update is posted back with runOnUiThread.
                                                var timer = Timer()
                                                timer.schedule(object : TimerTask() {
                                                    override fun run() {
                                                        // This is TimerTask.cancel, so the task cannot run
                                                        // again.
                                                        cancel()
                                                        activity.runOnUiThread(Runnable {
                                                            activity.addLiske(it, 1)
                                                        })
                                                    }
                                                }, 800)


                                            } else {
                                                activity.runOnUiThread(Runnable {
                                                    ToastUtils.myToast(it)
                                                    // like_num is a string, so it is parsed and
                                                    // incremented, e.g. "4" becomes "5", and then shown
                                                    // in tv_z.
                                                    activity.like_num = ((Integer.parseInt(activity.like_num) + 1).toString())
                                                    activity.tv_z.text = activity.like_num
                                                    activity.like_status = 1
                                                    // With is_first "1", the next like skips the
                                                    // DianZanFist dialog and goes to the diamond check.
                                                    activity.is_first = "1"
                                                    activity.iv_z.setImageResource(R.mipmap.common_icon_zan_s)
                                                    // Reloads the member's data with the stored location
                                                    // and use_visited.
                                                    activity.mPresenter.getData(
                                                        activity.member_id,
                                                        activity.lat2,
                                                        activity.lng2,
                                                        activity.use_visited
                                                    )
                                                })
                                            }
                                        }
                                    }
                                }

                                // This override does not call super, so JsonCallback0's error
                                // handling is skipped for this request.
                                override fun onError(response: Response<BaseResponse<Void>>?) {

                                }
                            })
                }
            }

        } else {
            // This is the same request as above, but without the first-time dialog or the diamond
            // check.
            val params = HttpParams()
            params.put("type", 1)
            params.put("be_member_id", activity.member_id)
            params.put("token", AccountUtils.getUserToken())
            OkGo.post<BaseResponse<Void>>("https://api.example/index.php//Api/Dynamic/create_dynamic_like")
                .tag(activity)
                .params(params)
                .execute(
                    object :
                        JsonCallback0<BaseResponse<Void>>(activity) {
                        override fun onSuccess(success: BaseResponse<Void>?) {
                            if (null != success) {
                                success.info?.let {
                                    if (MMkvUtils.getMMkvData(
                                            "sex",
                                            ""
                                        ).equals("1")
                                    ) {
                                        val options = RequestOptions()
                                            .centerCrop()
                                            .error(android.R.drawable.stat_notify_error)
                                            .priority(Priority.HIGH)
                                            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                                        Glide.with(activity as Activity)
                                            .load(R.drawable.dh)
                                            .apply(options)
                                            .into(activity.iv_z)
                                        // The same 800 ms delay as in the gated branch passes
                                        // before addLiske runs on the UI thread.
                                        var timer = Timer()
                                        timer.schedule(object : TimerTask() {
                                            override fun run() {
                                                cancel()
                                                activity.runOnUiThread(Runnable {
                                                    activity.addLiske(it, 1)
                                                })
                                            }
                                        }, 800)


                                    } else {
                                        // addLiske runs at once, without the animation delay.
                                        activity.runOnUiThread(Runnable {
                                            activity.addLiske(it, 1)
                                        })
                                    }

                                }
                            }
                        }

                        // Unlike the gated request, errors here go to JsonCallback0's handling.
                        override fun onError(response: Response<BaseResponse<Void>>?) {
                            super.onError(response)
                        }
                    })
        }
    }
}
