/*
 * Reacts to a successful like request by switching a list item's like icon to the liked state and
 * raising its count by one. The shared Ref.ObjectRef holders let the caller and this callback see
 * the same view and count objects. Index i ties the change back to outer.activity.adapterd.data,
 * so the item keeps the new count. When the stored "sex" value is "1", the dh drawable is shown
 * first and the update follows 800 ms later; otherwise the update happens at once.
 */
package com.dorromex.yiguo.ui.activity

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.dorromex.yiguo.R
import com.dorromex.yiguo.http.BaseResponse
import com.dorromex.yiguo.http.JsonCallback0
import com.dorromex.yiguo.utils.MMkvUtils
import com.lzy.okgo.model.Response
import java.util.Timer
import java.util.TimerTask
import kotlin.jvm.internal.Ref

class ZanCountResponseCallback(private val outer: UserInfoManActivityInitData3, private val zan:Ref.ObjectRef<Any?>,private val ll_tvzanNum:Ref.ObjectRef<Any?>,
                                       private val tv_zan:Ref.ObjectRef<Any?>
                                       ,private val i: Int,context: Context): JsonCallback0<BaseResponse<Void>>(context){
        override fun onSuccess(success: BaseResponse<Void>?) {

                // A null response or a null info field leaves the icon and the count untouched.
                if (success != null){
                        if (success.info!=null){

                                if (MMkvUtils.getMMkvData("sex", "") =="1"){

                                        // 先加载 dh 图，800ms 后换成已赞图标
                                        val options = RequestOptions()
                                                .centerCrop()
                                                .error(android.R.drawable.stat_notify_error)
                                                .priority(Priority.HIGH)
                                                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                                        // Glide shows the dh drawable in the zan view and falls
                                        // back to the platform error icon if loading fails.
                                        Glide.with(outer.activity)
                                                .load(R.drawable.dh)
                                                .apply(options)
                                                .into(zan.element as ImageView)


                                        Timer().schedule(object : TimerTask() {
                                                override fun run() {
                                                        // Cancels this one-shot task. The work below is
                                                        // posted to the UI thread because the timer runs on
                                                        // its own background thread, and views may only
                                                        // change on the main thread.
                                                        cancel()
                                                        outer.activity.runOnUiThread {

                                                                (zan.element as ImageView).setImageResource(R.mipmap.common_icon_zan_s)
                                                                // Expects the holder to contain a numeric String, so
                                                                // "12" becomes "13". A non-numeric value throws, and
                                                                // a null data[i] fails on !!.
                                                                ll_tvzanNum.element = ((ll_tvzanNum.element as String).toInt() + 1).toString()

                                                                (tv_zan.element as TextView).text = ll_tvzanNum.element as String
                                                                outer.activity.adapterd.data[i]!!.like_num = ll_tvzanNum.element as String
                                                        }
                                                }
                                        }, 800)

                                }else{


                                        outer.activity.runOnUiThread {

                                                (zan.element as ImageView).setImageResource(R.mipmap.common_icon_zan_s)
                                                ll_tvzanNum.element = ((ll_tvzanNum.element as String).toInt() + 1).toString()

                                                (tv_zan.element as TextView).text = ll_tvzanNum.element as String
                                                outer.activity.adapterd.data[i]!!.like_num = ll_tvzanNum.element as String

                                        }


                                }

                        }
                }

        }

        override fun onError(response: Response<BaseResponse<Void>>?) {
                super.onError(response)
        }
}
