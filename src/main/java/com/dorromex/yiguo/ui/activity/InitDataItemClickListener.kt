/*
 * Routes child-view clicks in UserInfoManActivity's lists by view id. The detail and comment
 * buttons open DynamicDetailActivity, an album image opens a one-image preview, a video opens
 * VideoplayActivity, one id opens the more dialog, and the like button posts a like for that
 * dynamic. The like path reads and writes state shared on the activity (is_first, diamond_num,
 * like_diamond, myDialog). It updates the tapped row's views directly once the server answers.
 * When the stored sex value is "1" and is_first is "0", the user must accept a confirmation dialog
 * before the same diamond check and request run.
 */
package com.dorromex.yiguo.ui.activity

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import cc.shinichi.library.ImagePreview
import cc.shinichi.library.bean.ImageInfo
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dorromex.yiguo.R
import com.dorromex.yiguo.bean.UserInfoBean
import com.dorromex.yiguo.bean.UserInfoDynamicBean
import com.dorromex.yiguo.http.BaseResponse
import com.dorromex.yiguo.http.JsonCallback0
import com.dorromex.yiguo.utils.AccountUtils
import com.dorromex.yiguo.utils.DialogCallBack
import com.dorromex.yiguo.utils.MMkvUtils
import com.dorromex.yiguo.utils.ToastUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import org.jetbrains.anko.startActivity

/**
 * An item child click listener callback class.
 */
internal class InitDataItemClickListener(private val activity: UserInfoManActivity) : BaseQuickAdapter.OnItemChildClickListener {

    override fun onItemChildClick(baseQuickAdapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
        // The tapped position is stored on the activity for every click, including ids that fall
        // through to the empty else branch.
        activity.index = i
        when (view.id) {
            R.id.tv_more -> run {
                // tv_more and tv_comment both open the same detail screen, passing the dynamic's
                // id under the "ids" key.
                activity.startActivity<DynamicDetailActivity>("ids" to (activity.adapterd.data[i] as UserInfoDynamicBean).id)
            }
            R.id.tv_comment -> run {
                activity.startActivity<DynamicDetailActivity>("ids" to (activity.adapterd.data[i] as UserInfoDynamicBean).id)
            }
            R.id.iv_img -> run {
                // The image comes from the album adapter (adapter, not adapterd). The same URL
                // serves as both original and thumbnail, so the preview shows a one-item list
                // starting at index 0 with the download button hidden.
                val list = ArrayList<ImageInfo>()
                val info = ImageInfo()
                info.originUrl = (activity.adapter.data[i] as UserInfoBean.AlbumListBean).img_url
                info.thumbnailUrl = (activity.adapter.data[i] as UserInfoBean.AlbumListBean).img_url
                list.add(info)
                ImagePreview
                        .getInstance()
                        .setContext(activity)
                        .setShowDownButton(false)
                        .setIndex(0)
                        .setImageInfoList(list)
                        .start()


            }
            // This id opens the same more dialog as InitViewClickHandler; when myDialog is null
            // nothing happens.
            2131296772 -> run {
                activity.myDialog?.moreDialog(activity.is_black, InitViewMoreDialogCallBack(activity))
            }
            R.id.ll_z -> run {
                // Views are fetched at position i + 1, while row data is read at i. The casts
                // throw if no such view is bound at that position.
                val iv_z = activity.adapterd.getViewByPosition(
                        i + 1, R.id.iv_z) as ImageView
                val tv_z = activity.adapterd.getViewByPosition(
                        i + 1, R.id.tv_z) as TextView
                // A local copy of the count, captured by both success callbacks below; only this
                // copy and the TextView change, the adapter's row data does not.
                var like_num = activity.adapterd.getData()
                        .get(i).like_num
                // First-like gate: only when the stored sex is "1" (default "0" if unset) and
                // is_first is "0" must the user confirm through DianZanFist with like_diamond.
                // Otherwise the balance check and request run at once.
                if (MMkvUtils.getMMkvData("sex", "0") == "1" && activity.is_first == "0") {
                    activity.myDialog!!.DianZanFist(activity.like_diamond, object : DialogCallBack {
                        override fun onConfirm() {
                            // Balance and cost are compared as integers. With diamond_num "3" and
                            // like_diamond "5", 3 < 5, so DianZan is shown and nothing is sent. A
                            // null or non-numeric value throws.
                            if (activity.diamond_num!!.toInt() < Integer.valueOf(activity.like_diamond)) {
                                activity.myDialog!!.DianZan(activity.like_diamond)
                                return
                            }
                            // Sends type 0 with dynamic_id, whereas LikeConfirmCallback sends type
                            // 1 with be_member_id.
                            val params = HttpParams()
                            params.put("type", 0)
                            params.put("dynamic_id", activity.adapterd.getData().get(i).id)
                            params.put("token", AccountUtils.getUserToken())
                            // Tagging with the activity groups this request with the activity's
                            // other OkGo calls, so they can be cancelled together by tag.
                            OkGo.post<BaseResponse<Void>>("https://backend.example/index.php//Api/Dynamic/create_dynamic_like")
                                    .tag(activity)
                                    .params(params)
                                    .execute(object : JsonCallback0<BaseResponse<Void>>(activity) {
                                        override fun onSuccess(response: com.dorromex.yiguo.http.BaseResponse<Void>?) {
                                            if (response != null) {
                                                // Nothing on screen changes unless both the response
                                                // and its info message are non-null.
                                                var json = response!!.info
                                                if (json != null) {
                                                    ToastUtils.myToast(json)
                                                    // The captured count goes up by one, e.g. "7"
                                                    // becomes "8". Setting is_first to "1" makes later
                                                    // likes skip the confirmation dialog.
                                                    like_num = "" + (Integer.valueOf(like_num) + 1)
                                                    tv_z.setText(like_num)
                                                    iv_z.setImageResource(R.mipmap.common_icon_zan_s)
                                                    activity.is_first = "1"

                                                }
                                            }
                                        }
                                    })
                        }
                    });
                    // This return keeps the unconfirmed path below from also running; on this path
                    // the request is sent only from onConfirm.
                    return
                }
                // Same balance check as inside onConfirm, for users who skip the confirmation.
                if (activity.diamond_num!!.toInt() < Integer.valueOf(activity.like_diamond)) {
                    activity!!.myDialog!!.DianZan(activity!!.like_diamond)
                    return
                }
                val params = HttpParams()
                params.put("type", 0)
                params.put("dynamic_id", activity.adapterd.getData().get(i).id)
                params.put("token", AccountUtils.getUserToken())
                OkGo.post<BaseResponse<Void>>("https://backend.example/index.php//Api/Dynamic/create_dynamic_like")
                        .tag(activity)
                        .params(params)
                        .execute(object : JsonCallback0<BaseResponse<Void>>(activity) {
                            override fun onSuccess(response: com.dorromex.yiguo.http.BaseResponse<Void>?) {
                                if (response != null) {
                                    val json = response!!.info
                                    if (json != null) {
                                        ToastUtils.myToast(json)
                                        like_num = "" + (Integer.valueOf(like_num) + 1)
                                        tv_z.setText(like_num)
                                        iv_z.setImageResource(R.mipmap.common_icon_zan_s);
                                        activity.is_first = "1"

                                    }
                                }
                            }
                        })
            }
            R.id.iv_video -> run {
                var video_url = (activity.adapterd.data[i] as UserInfoDynamicBean).video_url
                // video_thumb is the video URL plus a snapshot-processing query string, so the
                // player gets a preview URL without a separate thumbnail field.
                activity.startActivity<VideoplayActivity>("video_url" to video_url, "video_thumb" to video_url + "?x-oss-process=video/snapshot,t_1000,m_fast,ar_auto")

            }
            else -> {
            }
        }
    }
}
