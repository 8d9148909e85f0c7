/*
 * Handles both buttons of a DialogCallBack2 dialog for UserInfoManActivity. Confirm unlocks
 * through the presenter or opens another screen. Cancel pays when the diamond balance covers
 * album_price, and otherwise shows MyDialog's SLCZ dialog.
 */
package com.dorromex.yiguo.ui.activity

import com.dorromex.yiguo.utils.DialogCallBack2
import com.dorromex.yiguo.utils.MMkvUtils
import com.dorromex.yiguo.widget.MyDialog
import org.jetbrains.anko.internals.AnkoInternals

class AlbumUnlockCallBack(private val activity: UserInfoManActivity) :
    DialogCallBack2 {


    /**
     * Men: VIP users unlock without cost; others are sent to the VIP screen.
     * Women: a certified woman unlocks free; "0" is sent to authentication.
     */
    override fun onConfirm() {
        if (MMkvUtils.getMMkvData("sex", "0") == "1") {
            if (activity.user_is_vip == "1") {
                activity.mPresenter.unlock_member(activity.member_id, "1", "2", "1")
            } else {
                AnkoInternals.internalStartActivity(
                    activity,
                    VipActivity::class.java,
                    arrayOf<Pair<String, Any>>()
                )
            }
        } else {
            // Certification types other than "0", "1" and "2" do nothing.
            when (activity.member_certification_type) {
                "0" -> AnkoInternals.internalStartActivity(activity, AuthenticationOneActivity::class.java, arrayOf<Pair<String, Any>>())
                "1", "2" -> activity.mPresenter.unlock_member(activity.member_id, "1", "2", "1")
            }
        }
    }

    override fun cancel() {
        // Both strings are parsed as Int, so a non-numeric value throws; a balance of 10 against a
        // price of 10 is enough to unlock.
        if (Integer.parseInt(activity.diamond_num) < Integer.parseInt(activity.album_price)) {
            MyDialog(activity).SLCZ()
        } else {
            // This is the same call as the confirm path except for the third argument, which is
            // "1" here instead of "2".
            activity.mPresenter.unlock_member(activity.member_id, "1", "1", "1")
        }

    }
}
