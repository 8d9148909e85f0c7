/*
 * The presenter declares eight requests, every one keyed by member_id except
 * add_member_visit_apply, which takes apply_member_id. The view declares eight callbacks: a
 * UserInfoBean, a list of UserInfoDynamicBean, a list of CommentTagBean, and String results for
 * follow, black, unlock_member, addLiske and add_member_visit_apply.
 */
package com.dorromex.yiguo.mvp.contract

import com.dorromex.yiguo.base.IBaseView
import com.dorromex.yiguo.base.IPresenter
import com.dorromex.yiguo.bean.CommentTagBean
import com.dorromex.yiguo.bean.UserInfoBean
import com.dorromex.yiguo.bean.UserInfoDynamicBean

interface MyHomeInfoContract {
    interface View : IBaseView {
        fun setData(info: UserInfoBean)
        fun setHomeDynamic(lists: List<UserInfoDynamicBean>)
        fun setCommentTag(lists: List<CommentTagBean>)
        fun follow(info: String)
        fun black(info: String)
        /**
         * Takes type as a String, while addLiske below takes its type as an Int.
         */
        fun unlock_member(infp: String, type: String)
        /**
         * Spelled addLiske here but addLike on the presenter side, so a search for one name does
         * not find the other.
         */
        fun addLiske(infp: String, type: Int)
        fun add_member_visit_apply(infp: String)
    }

    interface Presenter : IPresenter<View> {
        fun getData(member_id: String, lat: String, lng: String)
        fun follow(member_id: String, type: String)
        fun black(member_id: String, type: String)
        /**
         * Takes four Strings in the order member_id, unlock_type, unlock_way, type; because they
         * share a type, the compiler does not check their order.
         */
        fun unlock_member(member_id: String, unlock_type: String, unlock_way: String, type: String)
        fun addLike(member_id: String, type: Int)
        fun add_member_visit_apply(apply_member_id: String, apply_photo: String)
        fun get_home_member_dynamic_list(member_id: String, p: Int)
        fun get_comment_tag(member_id: String)
    }
}
