/*
 * Runs when the like confirmation is accepted. If the diamond balance is too low, it shows the
 * top-up dialog; otherwise it posts the like and hands the result to ZanLikeResponseCallback,
 * which reads i and the Ref holders from this object.
 */
package com.dorromex.yiguo.ui.activity

import com.dorromex.yiguo.http.BaseResponse
import com.dorromex.yiguo.utils.AccountUtils
import com.dorromex.yiguo.utils.DialogCallBack
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import kotlin.jvm.internal.Ref

internal class ZanLikeDialogCallBack(val outer: UserInfoManActivityInitData3
                                     , val i: Int,val zan:Ref.ObjectRef<Any?>
                                     ,val ll_tvzanNum:Ref.ObjectRef<Any?>,val tv_zan:Ref.ObjectRef<Any?>):
        DialogCallBack {
        override fun onConfirm() {

                // Both values are numeric strings. With diamond_num "5" and like_diamond "10" the
                // dialog opens, while an equal balance goes on to post the like.
                if (outer.activity!!.diamond_num.toInt()       < outer.activity.like_diamond.toInt()){

                        //余额不足弹窗调用
                        outer.activity!!.myDialog!!.DianZan(outer.activity!!.like_diamond)
                }else{

                        val params = HttpParams()
                        params.put("type", 0)
                        params.put("dynamic_id", outer.activity.adapterd.data[i]!!.id)
                        params.put("token", AccountUtils.getUserToken())

                        // 执行异步POST请求
                        OkGo.post<BaseResponse<Void>>("https://api.example/index.php//Api/Dynamic/create_dynamic_like")
                                .tag(outer.activity)
                                .params(params)
                                .execute(ZanLikeResponseCallback(this,outer.activity!!)
                                )
                }



        }
}
