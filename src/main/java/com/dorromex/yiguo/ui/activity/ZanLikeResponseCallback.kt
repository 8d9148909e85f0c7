/*
 * Completes a like sent from ZanLikeDialogCallBack by marking the item liked and adding one to its
 * count in the view, the shared count holder and the adapter data. It reaches the activity through
 * outer.outer.activity, and the views and index through the dialog callback's public fields. Any
 * other holder of the same Ref objects therefore sees the new count. With the stored "sex" value
 * "1", the dh drawable is shown first and the icon swap waits 800 ms; otherwise the update is
 * posted to the UI thread at once.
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

class ZanLikeResponseCallback internal constructor(private val outer: ZanLikeDialogCallBack,context: Context): JsonCallback0<BaseResponse<Void>>(context){
                override fun onSuccess(success: BaseResponse<Void>?) {

                        // Nothing changes when the body or its info field is null, so the view
                        // keeps its unliked state.
                        if (success != null){

                                if (success.info!=null){

                                        if (MMkvUtils.getMMkvData("sex", "") =="1") {

                                                // 先加载 dh 图，800ms 后换成已赞图标
                                                val options = RequestOptions()
                                                        .centerCrop()
                                                        .error(android.R.drawable.stat_notify_error)
                                                        .priority(Priority.HIGH)
                                                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                                                Glide.with(outer.outer.activity)
                                                        .load(R.drawable.dh)
                                                        .apply(options)
                                                        .into(outer.zan.element as ImageView)
                                                // The timer fires on a background thread, which is
                                                // why the update moves to runOnUiThread before
                                                // touching any view.
                                                Timer().schedule(object : TimerTask() {
                                                        override fun run() {
                                                                cancel()
                                                                outer.outer.activity.runOnUiThread {

                                                                        (outer.zan.element as ImageView).setImageResource(R.mipmap.common_icon_zan_s)
                                                                        // Parses the current count, adds one and stores the
                                                                        // string back, so "7" becomes "8". A non-numeric
                                                                        // value throws NumberFormatException.
                                                                        outer.ll_tvzanNum.element = ((outer.ll_tvzanNum.element as String).toInt() + 1).toString()

                                                                        (outer.tv_zan.element as TextView).text = outer.ll_tvzanNum.element as String
                                                                        // Writing like_num into adapterd.data[outer.i] keeps
                                                                        // the item's count when the list rebinds. A null
                                                                        // entry at that index fails on !!.
                                                                        outer.outer.activity!!.adapterd.data[outer.i]!!.like_num = outer.ll_tvzanNum.element as String
                                                                }
                                                        }
                                                }, 800)

                                        } else {

                                                outer.outer.activity.runOnUiThread {

                                                        (outer.zan.element as ImageView).setImageResource(R.mipmap.common_icon_zan_s)
                                                        outer.ll_tvzanNum.element = ((outer.ll_tvzanNum.element as String).toInt() + 1).toString()

                                                        (outer.tv_zan.element as TextView).text = outer.ll_tvzanNum.element as String
                                                        outer.outer.activity.adapterd.data[outer.i]!!.like_num   = outer.ll_tvzanNum.element as String
                                                }
                                        }



                                }
                        }

                }

                /**
                 * Errors are left to JsonCallback0's handling, and no view or count is changed.
                 */
                override fun onError(response: Response<BaseResponse<Void>>?) {
                        super.onError(response)
                }
        }
