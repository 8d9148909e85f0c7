/*
 * Delayed counterpart of LikeRunnable, scheduled by LikeResponseCallback. When the timer fires, it
 * cancels itself and posts the same like-state update to the UI thread, because the Timer thread
 * must not touch views.
 */
package com.dorromex.yiguo.ui.activity

import com.dorromex.yiguo.R
import com.dorromex.yiguo.utils.ToastUtils
import java.util.TimerTask

class LikeTimerTask(private val message: String, private val activity: UserInfoManActivity) : TimerTask() {

    override fun run() {
        cancel()
        activity.runOnUiThread {
            ToastUtils.myToast(message)
            // For example, like_num "12" becomes "13".
            activity.like_num = "" + (activity.like_num?.toInt()!! + 1)
            activity.tv_z.setText(activity.like_num)
            activity.like_status = 1
            activity.is_first = "1"
            activity.iv_z.setImageResource(R.mipmap.common_icon_zan_s)
            activity.mPresenter.getData(activity.member_id, activity.lat2, activity.lng2, activity.use_visited)
        }

    }
}
