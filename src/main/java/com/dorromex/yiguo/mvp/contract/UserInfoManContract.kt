/*
 * Links a user-profile presenter with its view: each presenter request has a matching view
 * callback, such as getData to setData, get_home_member_dynamic_list to setHomeDynamic, addLike to
 * addLiske and get_comment_tag to setCommentTag, while follow, unlock_member,
 * add_member_visit_apply and black share their names on both sides.
 */
package com.dorromex.yiguo.mvp.contract

import com.dorromex.yiguo.base.IBaseView
import com.dorromex.yiguo.base.IPresenter
import com.dorromex.yiguo.bean.CommentTagBean
import com.dorromex.yiguo.bean.UserInfoBean
import com.dorromex.yiguo.bean.UserInfoDynamicBean

interface UserInfoManContract {
    interface Presenter : IPresenter<View> {
        fun getData( member_id: String,  lat: String,  lng: String,  use_visited: String)
        fun get_home_member_dynamic_list(member_id: String, p:Int)
        fun follow( member_id: String,  type: String)
        fun addLike(member_id: String, type: Int)
        fun unlock_member( member_id: String,  unlock_type: String,  unlock_way: String,  type: String)
        fun add_member_visit_apply( apply_member_id: String,  apply_photo: String)
        fun get_comment_tag(member_id:String)
        fun black( member_id: String,  type: String)
    }

    interface View : IBaseView {
        fun setData(info: UserInfoBean)
        fun setHomeDynamic(lists: List<UserInfoDynamicBean>)
        fun follow(info:String)
        /**
         * addLiske carries an Int type and unlock_member a String type beside the result string,
         * so one callback can serve more than one kind of action.
         */
        fun addLiske(infp:String,type:Int)
        fun unlock_member(infp:String,type:String)
        fun add_member_visit_apply(infp:String)
        fun setCommentTag(lists:List<CommentTagBean>)
        fun black(info:String)
    }
}
