/*
 * On confirmation, shows the DianZan dialog when diamond_num is below like_diamond. Otherwise it
 * posts a type 1 like for the member being viewed and hands the reply to LikeResponseCallback.
 */
package com.dorromex.yiguo.ui.activity

import com.dorromex.yiguo.http.BaseResponse
import com.dorromex.yiguo.utils.AccountUtils
import com.dorromex.yiguo.utils.DialogCallBack
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

/**
 * A confirm click listener callback class.
 */
internal class LikeConfirmCallback(private val activity: UserInfoManActivity) : DialogCallBack {

    override fun onConfirm() {
        // Both strings are parsed as integers; for example, 10 diamonds against a cost of 10 is
        // not below it, so the request is sent.
        if (activity.diamond_num!!.toInt() < Integer.valueOf(activity.like_diamond)) {
            activity.myDialog!!.DianZan(activity.like_diamond)
        } else {
            val params = HttpParams()
            params.put("type", 1)
            params.put("be_member_id", activity.member_id)
            params.put("token", AccountUtils.getUserToken())
            OkGo.post<BaseResponse<Void?>>("https://backend.example/index.php//Api/Dynamic/create_dynamic_like")
                    .tag(activity)
                    .params(params)
                    .execute(LikeResponseCallback(activity, activity));
        }
    }
}
