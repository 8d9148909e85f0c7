/*
 * Applies a successful member like on the UI thread: shows the message, increments like_num, sets
 * like_status 1, is_first "1" and the liked icon, then reloads through mPresenter.getData.
 */
package com.dorromex.yiguo.ui.activity

import com.dorromex.yiguo.R
import com.dorromex.yiguo.utils.ToastUtils

internal class LikeRunnable(private val message: String, private val activity: UserInfoManActivity) : Runnable {

    override fun run() {
        ToastUtils.myToast(message)
        // A null or non-numeric like_num throws here.
        activity.like_num = "" + (activity.like_num?.toInt()!! + 1)
        activity.tv_z.setText(activity.like_num)
        activity.like_status = 1
        activity.is_first = "1"
        activity.iv_z.setImageResource(R.mipmap.common_icon_zan_s)
        activity.mPresenter.getData(activity.member_id, activity.lat2, activity.lng2, activity.use_visited)
    }
}
