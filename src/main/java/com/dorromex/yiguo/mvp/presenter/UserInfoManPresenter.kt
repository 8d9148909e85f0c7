/*
 * Runs the network calls behind a member's profile and hands each parsed result to the attached
 * UserInfoManContract.View. Every method builds an HttpParams form that always includes the
 * current token from AccountUtils. It then posts the form with OkGo, tagged by mContext, and
 * handles the reply in an anonymous callback. On success, the callback checks that the view is
 * still attached and the response is non-null. It then passes either the response's data (profile,
 * dynamic list, comment tags) or its info (unlock, follow, like, visit apply, black) to the
 * matching view method. A null payload means the view is never called.
 */
package com.dorromex.yiguo.mvp.presenter

import android.content.Context
import com.dorromex.yiguo.base.BasePresenter
import com.dorromex.yiguo.bean.CommentTagBean
import com.dorromex.yiguo.bean.UserInfoBean
import com.dorromex.yiguo.bean.UserInfoDynamicBean
import com.dorromex.yiguo.http.BaseResponse
import com.dorromex.yiguo.http.JsonCallback
import com.dorromex.yiguo.http.JsonCallback1
import com.dorromex.yiguo.mvp.contract.UserInfoManContract
import com.dorromex.yiguo.utils.AccountUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response

/**
 * mContext and mRootView come from BasePresenter, and this class keeps no fields of its own.
 * Repeated or overlapping calls therefore send independent requests, and their replies can reach
 * the view in any order.
 */
class UserInfoManPresenter(context: Context) : BasePresenter<UserInfoManContract.View>(context), UserInfoManContract.Presenter {
    /**
     * Sends member_id, unlock_type and unlock_way. type is never sent, but it is handed back with
     * the reply's info so the view can tell replies apart. For example, unlock_member("12", a, b,
     * "2") ends in view.unlock_member(info, "2").
     */
    override fun unlock_member(member_id: String, unlock_type: String, unlock_way: String, type: String) {
        val params = HttpParams()
        params.put("member_id", member_id)
        params.put("unlock_type", unlock_type)
        params.put("unlock_way", unlock_way)
        params.put("token", AccountUtils.getUserToken())
        // Tagging with mContext lets OkGo cancel this request by that tag. This is the only call
        // here that uses JsonCallback1 instead of JsonCallback.
        OkGo.post<BaseResponse<Void>>("https://api.backend.example/index.php//Api/Index/unlock_member")
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback1<BaseResponse<Void>>(mContext) {
                    override fun onSuccess(success: BaseResponse<Void>?) {
                        // A detached view or a null response skips the view, and a null info is
                        // dropped as well.
                        if (mRootView != null && success != null) {
                            success.info?.let { mRootView?.unlock_member(it, type) }
                        }
                    }

                    override fun onError(response: Response<BaseResponse<Void>>?) {
                        super.onError(response)
                    }
                })
    }

    /**
     * Sends lat, lng and use_visited exactly as given, with no parsing or checks. The callback is
     * built with a second argument of true, unlike the dynamic list request.
     */
    override fun getData(member_id: String, lat: String, lng: String, use_visited: String) {
        val params = HttpParams()
        params.put("member_id", member_id)
        params.put("token", AccountUtils.getUserToken())
        params.put("use_visited", use_visited)
        params.put("lat", lat)
        params.put("lng", lng)
        OkGo.post<BaseResponse<UserInfoBean>>("https://api.backend.example/index.php/Api/Index/home_page_member_detail")
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<UserInfoBean>>(mContext, true) {
                    override fun onSuccess(success: BaseResponse<UserInfoBean>?) {
                        if (mRootView != null && success != null) {
                            success.data?.let { mRootView?.setData(it) }
                        }
                    }
                })
    }

    /**
     * p is sent as given. The presenter keeps no paging state, so the caller must track which p to
     * ask for next and how to combine the lists passed to setHomeDynamic.
     */
    override fun get_home_member_dynamic_list(member_id: String, p: Int) {
        val params = HttpParams()
        params.put("member_id", member_id)
        params.put("token", AccountUtils.getUserToken())
        params.put("p", p)
        OkGo.post<BaseResponse<List<UserInfoDynamicBean>>>("https://api.backend.example/index.php/Api/Index/get_home_member_dynamic_list")
                .tag(mContext)
                .params(params)
                .execute(object :JsonCallback<BaseResponse<List<UserInfoDynamicBean>>>(mContext){
                    override fun onSuccess(success: BaseResponse<List<UserInfoDynamicBean>>?) {
                        if (mRootView != null && success != null) {
                            success.data?.let { mRootView?.setHomeDynamic(it) }
                        }
                    }
                })
    }

    /**
     * type is sent to the server but not echoed back, unlike in unlock_member, so the view's
     * follow receives only the reply's info.
     */
    override fun follow(member_id: String, type: String) {
        val params = HttpParams()
        params.put("member_id", member_id)
        params.put("token", AccountUtils.getUserToken())
        params.put("type",type)
        OkGo.post<BaseResponse<Void>>("https://api.backend.example/index.php//Api/Follow/follow")
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(mContext){
                    override fun onSuccess(success: BaseResponse<Void>?) {
                        if (mRootView != null && success != null) {
                            success.info?.let { mRootView?.follow(it) }
                        }
                    }
                })
    }

    /**
     * type is sent as a parameter and also echoed back to addLiske with the info. For example,
     * addLike("42", 1) posts type=1 and be_member_id=42, while addLike("42", 3) posts type=3 and
     * dynamic_id=42.
     */
    override fun addLike(member_id: String, type: Int) {
        val params=HttpParams()
        params.put("type",type)
        // type 1 likes a member, any other type likes a dynamic
        if (type==1){
            params.put("be_member_id",member_id)
        }else{
            params.put("dynamic_id",member_id)
        }
        params.put("token",AccountUtils.getUserToken())
        OkGo.post<BaseResponse<Void>>("https://api.backend.example/index.php//Api/Dynamic/create_dynamic_like")
            .tag(mContext)
            .params(params)
            .execute(object : JsonCallback<BaseResponse<Void>>(mContext){
                override fun onSuccess(success: BaseResponse<Void>?) {
                    if (mRootView != null && success != null) {
                        success.info?.let {
                            mRootView?.addLiske(it,type)
                        }

                    }
                }
            })
    }

    /**
     * apply_photo goes out as a plain form string beside the applicant id and token, not as a file
     * part.
     */
    override fun add_member_visit_apply(apply_member_id: String, apply_photo: String) {
        val params=HttpParams()
        params.put("apply_member_id",apply_member_id)
        params.put("apply_photo",apply_photo)
        params.put("token",AccountUtils.getUserToken())
        OkGo.post<BaseResponse<Void>>("https://api.backend.example/index.php//Api/Index/add_member_visit_apply")
            .tag(mContext)
            .params(params)
            .execute(object : JsonCallback<BaseResponse<Void>>(mContext){
                override fun onSuccess(success: BaseResponse<Void>?) {
                    if (mRootView != null && success != null) {
                        success.info?.let {
                            mRootView?.add_member_visit_apply(it)
                        }

                    }
                }
            })
    }

    /**
     * When data is null, setCommentTag is not called at all, so an empty reply and a missing one
     * look the same to the view.
     */
    override fun get_comment_tag(member_id: String) {
        val params=HttpParams()
        params.put("token",AccountUtils.getUserToken())
        params.put("member_id",member_id)
        OkGo.post<BaseResponse<List<CommentTagBean>>>("https://api.backend.example/index.php//Api/Index/get_comment_tag")
                .tag(mContext)
                .params(params)
                .execute(object :JsonCallback<BaseResponse<List<CommentTagBean>>>(mContext, true){
                    override fun onSuccess(success: BaseResponse<List<CommentTagBean>>?) {
                        if (mRootView != null && success != null) {
                            success.data?.let { mRootView?.setCommentTag(it) }
                        }
                    }
                })
    }

    /**
     * type is sent as given, but the view's black receives only info, so the argument alone does
     * not show which type was applied.
     */
    override fun black(member_id: String, type: String) {
        val params=HttpParams()
        params.put("token",AccountUtils.getUserToken())
        params.put("member_id",member_id)
        params.put("type",type)
        OkGo.post<BaseResponse<Void>>("https://api.backend.example/index.php//Api/User/black")
                .tag(mContext)
                .params(params)
                .execute(object :JsonCallback<BaseResponse<Void>>(mContext, true){
                    override fun onSuccess(success: BaseResponse<Void>?) {
                        if (mRootView != null && success != null) {
                            success.info?.let { mRootView?.black(it) }
                        }
                    }
                })
    }

}
