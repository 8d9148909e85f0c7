/*
 * Routes DiaogCallBackM's block, share and report callbacks to the DynamicDetailActivity held by
 * start, which owns the dialog, presenter and member data.
 */
package com.dorromex.yiguo.ui.activity

import com.dorromex.yiguo.utils.DialogCallBack
import com.dorromex.yiguo.utils.DiaogCallBackM

import org.jetbrains.anko.startActivity

class DynamicDetailCallBack(private val start: DynamicDetailStart1): DiaogCallBackM.CallBack {
    override fun onAddBlackList() {
        // The shielding dialog receives the current is_black state; only on confirm does the
        // presenter's black get member_id and is_black as a string.
        start.activity.myDialog?.shielding(start.activity.is_black, object : DialogCallBack {
            override fun onConfirm() {
                start.activity.mPresenter.black(start.activity.member_id, start.activity.is_black.toString())
            }
        })

    }

    override fun onShare() {
        start.activity.startActivity<ShareDialogActivity>()
    }

    override fun onReport() {
        start.activity.startActivity<ReportActivity>("member_id" to start.activity.member_id)
    }


}
