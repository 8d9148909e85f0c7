/*
 * Sends a like on the current dynamic, charging diamonds when sex is "1". In that case, a first
 * like (is_first "0") or a balance that is too small opens the Show2 balance dialog, and its
 * callback either posts the like or opens RechargeActivity. Otherwise the like is posted at once
 * to create_dynamic_like with type 0. The dynamic_id and mPresenter come from the receiving
 * DynamicDetailActivity.
 */
package com.dorromex.yiguo.ui.activity

import com.dorromex.yiguo.bean.DynamicBeanItem
import com.dorromex.yiguo.utils.AccountUtils
import com.dorromex.yiguo.utils.DialogCallBack3
import com.dorromex.yiguo.utils.DialogUtils
import com.lzy.okgo.model.HttpParams

import org.jetbrains.anko.startActivity

suspend fun DynamicDetailActivity.setDataLike1(sex:String,info:DynamicBeanItem){
    if (sex =="1"){
        //                            弹出钻石余额提示窗
        if (info.is_first == "0") {
            DialogUtils.newInstance().Show2(this,info.like_diamond,info.diamond_num,object : DialogCallBack3{
                override fun onConfirm(type: String?) {
                    // A type of "1" confirms spending; any other value, null included, sends the
                    // user to top up instead.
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
            // The balance must be strictly greater than the price: diamond_num "10" against
            // like_diamond "10" fails and shows the dialog. Throws if either is null or not an
            // integer string.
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
        // Any sex other than "1" likes without a diamond check or dialog.
        val params = HttpParams()
        params.put("token", AccountUtils.getUserToken())
        params.put("dynamic_id", dynamic_id)
        params.put("type", 0)
        mPresenter.getData2("/Api/Dynamic/create_dynamic_like", params)

    }

}
