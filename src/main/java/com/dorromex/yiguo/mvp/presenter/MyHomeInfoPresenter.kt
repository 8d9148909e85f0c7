/*
 * Drives a member's home page: it loads the profile, the dynamic list and the comment tags, and it
 * sends follow, like, visit-apply, unlock and block actions. Each method builds HttpParams with
 * the stored user token plus its own fields, posts them with OkGo tagged by mContext, and in
 * onSuccess passes either the response data or its info text to the matching view method. Nothing
 * reaches the view when mRootView is null or when the response, data or info is null, so the view
 * gets no callback for such responses.
 */
package com.dorromex.yiguo.mvp.presenter

import android.content.Context
import com.dorromex.yiguo.base.BasePresenter
import com.dorromex.yiguo.bean.CommentTagBean
import com.dorromex.yiguo.bean.UserInfoDynamicBean
import com.dorromex.yiguo.http.BaseResponse
import com.dorromex.yiguo.http.JsonCallback
import com.dorromex.yiguo.mvp.contract.MyHomeInfoContract
import com.dorromex.yiguo.utils.AccountUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response

class MyHomeInfoPresenter(context: Context) : BasePresenter<MyHomeInfoContract.View>(context), MyHomeInfoContract.Presenter {
    /**
     * lat and lng are forwarded as the strings given, and use_visited is always sent as "0" by
     * this call.
     */
    override fun getData(member_id: String, lat: String, lng: String) {
        val params = HttpParams()
        params.put("member_id", member_id)
        params.put("token", AccountUtils.getUserToken())
        params.put("use_visited", "0")
        params.put("lat", lat)
        params.put("lng", lng)
        OkGo.post<BaseResponse<com.dorromex.yiguo.bean.UserInfoBean>>("https://api.host.example/index.php/Api/Index/home_page_member_detail").tag(mContext).params(params).execute(object : JsonCallback<BaseResponse<com.dorromex.yiguo.bean.UserInfoBean>>(mContext, true) {
            override fun onSuccess(success: BaseResponse<com.dorromex.yiguo.bean.UserInfoBean>?) {
                // The callback runs asynchronously, so the view may be gone by then; the later ?:
                // return also skips a response that carries no data.
                if (mRootView == null || success == null) {
                    return
                }
                mRootView?.setData(success.data ?: return)
            }
        })

    }

    /**
     * Each response list is passed to setHomeDynamic as is, and combining it with earlier results
     * is left to the view.
     */
    override fun get_home_member_dynamic_list(member_id: String, p: Int) {
        val params = HttpParams()
        params.put("member_id", member_id)
        params.put("token", AccountUtils.getUserToken())
        params.put("p", p)
        OkGo.post<BaseResponse<List<UserInfoDynamicBean>>>("https://api.host.example/index.php/Api/Index/get_home_member_dynamic_list").tag(mContext).params(params).execute(object : JsonCallback<BaseResponse<List<UserInfoDynamicBean>>>(mContext) {
            override fun onSuccess(success: BaseResponse<List<UserInfoDynamicBean>>?) {
                if (mRootView == null || success == null) {
                    return
                }
                mRootView?.setHomeDynamic(success.data ?: return)
            }
        })
    }

    /**
     * type is sent unchanged and not interpreted here, and the view receives only the server's
     * info text.
     */
    override fun follow(member_id: String, type: String) {
        val params = HttpParams()
        params.put("member_id", member_id)
        params.put("token", AccountUtils.getUserToken())
        params.put("type", type)
        OkGo.post<BaseResponse<Void>>("https://api.host.example/index.php//Api/Follow/follow").tag(mContext).params(params).execute(object : JsonCallback<BaseResponse<Void>>(mContext) {
            override fun onSuccess(success: BaseResponse<Void>?) {
                if (mRootView == null || success == null) {
                    return
                }
                mRootView?.follow(success.info ?: return)
            }
        })
    }

    override fun addLike(member_id: String, type: Int) {
        val params = HttpParams()
        params.put("type", type)
        // type picks the key for member_id. addLike("42", 1) sends be_member_id=42, while any
        // other value, e.g. 2, sends dynamic_id=42, so the same argument names either a member or
        // a dynamic.
        if (type == 1) {
            params.put("be_member_id", member_id)
        } else {
            params.put("dynamic_id", member_id)
        }
        params.put("token", AccountUtils.getUserToken())
        OkGo.post<BaseResponse<Void>>("https://api.host.example/index.php//Api/Dynamic/create_dynamic_like").tag(mContext).params(params).execute(object : JsonCallback<BaseResponse<Void>>(mContext) {
            override fun onSuccess(success: BaseResponse<Void>?) {
                if (mRootView == null || success == null) {
                    return
                }
                // The response carries no payload, so type is passed back alongside info to pair
                // the result with the kind of like sent.
                mRootView?.addLiske(success.info ?: return, type)
            }

            override fun onError(response: Response<BaseResponse<Void>>?) {
                super.onError(response)
            }
        })
    }

    /**
     * Posts a visit request for apply_member_id with the apply_photo string as given, and forwards
     * the server's info text to the view on success.
     */
    override fun add_member_visit_apply(apply_member_id: String, apply_photo: String) {
        val params = HttpParams()
        params.put("apply_member_id", apply_member_id)
        params.put("apply_photo", apply_photo)
        params.put("token", AccountUtils.getUserToken())
        OkGo.post<BaseResponse<Void>>("https://api.host.example/index.php//Api/Index/add_member_visit_apply").tag(mContext).params(params).execute(object : JsonCallback<BaseResponse<Void>>(mContext) {
            override fun onSuccess(success: BaseResponse<Void>?) {
                if (mRootView == null || success == null) {
                    return
                }
                mRootView?.add_member_visit_apply(success.info ?: return)
            }
        })
    }

    /**
     * Only member_id, unlock_type and unlock_way go to the server. type is never sent and is just
     * returned to unlock_member together with the info text.
     */
    override fun unlock_member(member_id: String, unlock_type: String, unlock_way: String, type: String) {
        val params = HttpParams()
        params.put("member_id", member_id)
        params.put("unlock_type", unlock_type)
        params.put("unlock_way", unlock_way)
        params.put("token", AccountUtils.getUserToken())
        OkGo.post<BaseResponse<Void>>("https://api.host.example/index.php//Api/Index/unlock_member").tag(mContext).params(params).execute(object : JsonCallback<BaseResponse<Void>>(mContext) {
            override fun onSuccess(success: BaseResponse<Void>?) {
                if (mRootView == null || success == null) {
                    return
                }
                mRootView?.unlock_member(success.info ?: return, type)
            }
        })
    }

    /**
     * The comment tags for member_id come back as a list that is passed straight to setCommentTag;
     * a null list means the view is not called.
     */
    override fun get_comment_tag(member_id: String) {
        val params = HttpParams()
        params.put("token", AccountUtils.getUserToken())
        params.put("member_id", member_id)
        OkGo.post<BaseResponse<List<CommentTagBean>>>("https://api.host.example/index.php//Api/Index/get_comment_tag").tag(mContext).params(params).execute(object : JsonCallback<BaseResponse<List<CommentTagBean>>>(mContext, true) {
            override fun onSuccess(success: BaseResponse<List<CommentTagBean>>?) {
                if (mRootView == null || success == null) {
                    return
                }
                mRootView?.setCommentTag(success.data ?: return)
            }
        })
    }

    /**
     * As in follow, type is sent unchanged and the view learns only the resulting info text.
     */
    override fun black(member_id: String, type: String) {
        val params = HttpParams()
        params.put("token", AccountUtils.getUserToken())
        params.put("member_id", member_id)
        params.put("type", type)
        OkGo.post<BaseResponse<Void>>("https://api.host.example/index.php//Api/User/black").tag(mContext).params(params).execute(object : JsonCallback<BaseResponse<Void>>(mContext, true) {
            override fun onSuccess(success: BaseResponse<Void>?) {
                if (mRootView == null || success == null) {
                    return
                }
                mRootView?.black(success.info ?: return)
            }
        })
    }


}
