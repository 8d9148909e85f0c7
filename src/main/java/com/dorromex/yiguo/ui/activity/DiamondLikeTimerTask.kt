/*
 * A TimerTask that cancels itself when it fires, then on the UI thread shows the message, raises
 * like_num by one, sets like_status 1, is_first "1" and the liked icon, and calls
 * mPresenter.getData.
 */
package com.dorromex.yiguo.ui.activity

import com.dorromex.yiguo.R
import com.dorromex.yiguo.utils.ToastUtils
import java.util.TimerTask

class DiamondLikeTimerTask(private val message: String, private val activity: UserInfoManActivity) : TimerTask() {

    override fun run() {
        cancel()
        activity.runOnUiThread {
            ToastUtils.myToast(message)
            // For example, like_num "5" becomes "6"; a null or non-numeric like_num throws here.
            activity.like_num = "" + (activity.like_num?.toInt()!! + 1)
            activity.tv_z.setText(activity.like_num)
            activity.like_status = 1
            activity.is_first = "1"
            activity.iv_z.setImageResource(R.mipmap.common_icon_zan_s)
            activity.mPresenter.getData(activity.member_id, activity.lat2, activity.lng2, activity.use_visited)


        }
    }
}
