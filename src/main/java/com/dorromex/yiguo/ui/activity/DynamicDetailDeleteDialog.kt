/*
 * Asks the user to confirm deleting the current dynamic and, once confirmed, sends the delete
 * request through the activity's presenter.
 */
package com.dorromex.yiguo.ui.activity

import com.dorromex.yiguo.utils.AccountUtils
import com.dorromex.yiguo.utils.DialogCallBack
import com.dorromex.yiguo.utils.DialogUtils
import com.lzy.okgo.model.HttpParams

fun DynamicDetailActivity.showDeleteDialog() {
    DialogUtils.newInstance().Show222(this, "删除该动态将不再显示", "继续删除", "放弃删除", object : DialogCallBack {
                // On confirm, the user token and this activity's dynamic_id go to del_dynamic
                // through getData8.
                override fun onConfirm() {
                    val params = HttpParams()
                    params.put("token", AccountUtils.getUserToken())
                    params.put("dynamic_id", dynamic_id)
                    mPresenter.getData8("/Api/Dynamic/del_dynamic", params)
                }
            })

}
