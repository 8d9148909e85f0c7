/*
 * Handles onClick for UserInfoManActivity. With chat_status 1, the member is saved as a chat
 * contact and getPersimmions runs. Otherwise the JieSuo dialog opens with "2" as its first
 * argument. Its callbacks follow the same logic as AlbumUnlockCallBack but pass "2" as the first
 * and fourth unlock_member arguments.
 */
package com.dorromex.yiguo.ui.activity

import com.hyphenate.easeui.domain.EaseUser
import com.dorromex.yiguo.ease.DemoHelper
import com.dorromex.yiguo.utils.DialogCallBack2
import com.dorromex.yiguo.utils.MMkvUtils
import com.dorromex.yiguo.widget.MyDialog
import org.jetbrains.anko.internals.AnkoInternals

class ChatClickHandler(private val activity: UserInfoManActivity) {

    fun onClick() {
        if (activity.chat_status == 1) {
            // The contact is built from emchat_username, with the static photo_path as avatar and
            // nick_name as nickname, and it is saved before getPersimmions is called.
            val user = EaseUser(activity.emchat_username)
            user.setAvatar(
                UserInfoManActivity.photo_path)
            user.setNickname(activity.nick_name)
            DemoHelper.getInstance().saveContact(user)
            activity.getPersimmions()
        } else {
            activity.myDialog.JieSuo("2", activity.month_unlock_num, activity.member_certification_type, activity.user_is_vip, activity.album_price,   UserInfoManActivity.photo_path, activity.unlock_num, object : DialogCallBack2 {
                override fun onConfirm() {
                    if (MMkvUtils.getMMkvData("sex", "0") == "1") {
                        if (activity.user_is_vip == "1") {
                            activity.mPresenter.unlock_member(activity.member_id, "2", "2", "2")
                        } else {
                            AnkoInternals.internalStartActivity(activity, VipActivity::class.java, arrayOf<Pair<String, Any>>())
                        }
                    } else {
                        // Types "1" and "2" make the same call; any other value does nothing.
                        when (activity.member_certification_type) {
                            "0" ->  AnkoInternals.internalStartActivity(activity, AuthenticationOneActivity::class.java, arrayOf<Pair<String, Any>>())
                            "1" ->  activity.mPresenter.unlock_member(activity.member_id, "2", "2", "2")
                            "2" -> activity.mPresenter.unlock_member(activity.member_id, "2", "2", "2")
                        }
                    }


                }

                override fun cancel() {
                    // This is an integer comparison: a balance equal to album_price pays, and a
                    // smaller one shows SLCZ. Non-numeric strings throw.
                    if (Integer.parseInt(activity.diamond_num) < Integer.parseInt(activity.album_price)) {
                        MyDialog(activity).SLCZ()
                    } else {
                        // The third argument is "1" here, where the confirm path passes "2".
                        activity.mPresenter.unlock_member(activity.member_id, "2", "1", "2")
                    }
                }
            })
        }
    }
}
