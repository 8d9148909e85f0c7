/*
 * Handles the three choices of the more dialog for the member shown in UserInfoManActivity. Report
 * opens ReportActivity with member_id, share opens ShareDialogActivity, and blacklist asks for
 * confirmation through shielding before calling mPresenter.black.
 */
package com.dorromex.yiguo.ui.activity

import com.dorromex.yiguo.utils.DiaogCallBackM
import com.dorromex.yiguo.utils.DialogCallBack
import org.jetbrains.anko.startActivity

/**
 * An more click listener callback class.
 */
internal class InitViewMoreDialogCallBack(private val activity: UserInfoManActivity) : DiaogCallBackM.CallBack {

    override fun onReport() {
        activity.startActivity<ReportActivity>("member_id" to activity.member_id)
    }

    override fun onShare() {
        activity.startActivity<ShareDialogActivity>()
    }

    override fun onAddBlackList() {
        activity.myDialog?.shielding(activity.is_black, object : DialogCallBack {
            override fun onConfirm() {
                // An is_black of 1 sends "1"; any other value sends "0".
                if (activity.is_black == 1) {
                    activity.mPresenter.black(activity.member_id, "1")
                } else {
                    activity.mPresenter.black(activity.member_id, "0")
                }
            }
        })
    }
}
