/*
 * Performs the same diamond-gated like as setDataLike1, branch for branch. When sex is "1", the
 * Show2 dialog appears for a first like or an insufficient balance, and its confirm type decides
 * between posting create_dynamic_like and opening RechargeActivity. A sufficient balance, or any
 * other sex, posts the like directly with the token, this activity's dynamic_id and type 0.
 */
package com.dorromex.yiguo.ui.activity

import com.dorromex.yiguo.bean.DynamicBeanItem
import com.dorromex.yiguo.utils.AccountUtils
import com.dorromex.yiguo.utils.DialogCallBack3
import com.dorromex.yiguo.utils.DialogUtils
import com.lzy.okgo.model.HttpParams

import org.jetbrains.anko.startActivity

suspend fun DynamicDetailActivity.setDataLike2(sex:String,info:DynamicBeanItem){
    if (sex =="1"){
        //                            弹出钻石余额提示窗
        if (info.is_first == "0") {
            DialogUtils.newInstance().Show2(this,info.like_diamond,info.diamond_num,object : DialogCallBack3{
                override fun onConfirm(type: String?) {
                    // Only type "1" spends diamonds and posts the like; every other value,
                    // including null, opens RechargeActivity.
                    if (type =="1"){
                        val params = HttpParams()
                        params.put("token", AccountUtils.getUserToken())
                        params.put("dynamic_id", dynamic_id)
                        params.put("type", 0)
                        mPresenter.getData2("/Api/Dynamic/create_dynamic_like", params)

                    }else{
                        startActivity<RechargeActivity>()
                    }

                }
            })
        } else {
            // The comparison is strict: diamond_num "5" or "6" against like_diamond "6" shows the
            // dialog, while "7" likes at once. A null or non-numeric value throws.
            if (info.diamond_num!!.toInt() > info.like_diamond!!.toInt()) {
                val params = HttpParams()
                params.put("token", AccountUtils.getUserToken())
                params.put("dynamic_id", dynamic_id)
                params.put("type", 0)
                mPresenter.getData2("/Api/Dynamic/create_dynamic_like", params)
            } else {
                DialogUtils.newInstance().Show2(this,info.like_diamond,info.diamond_num,object : DialogCallBack3{
                    override fun onConfirm(type: String?) {
                        if (type =="1"){
                            val params = HttpParams()
                            params.put("token", AccountUtils.getUserToken())
                            params.put("dynamic_id", dynamic_id)
                            params.put("type", 0)
                            mPresenter.getData2("/Api/Dynamic/create_dynamic_like", params)

                        }else{
                            startActivity<RechargeActivity>()
                        }

                    }
                })
            }
        }
    }else{
        // Users whose sex is not "1" like for free, with no prompt.
        val params = HttpParams()
        params.put("token", AccountUtils.getUserToken())
        params.put("dynamic_id", dynamic_id)
        params.put("type", 0)
        mPresenter.getData2("/Api/Dynamic/create_dynamic_like", params)

    }

}
