/*
 * Holds one user entry's text, images, video link, author profile, comment list and like and
 * diamond counts, with nearly every value kept as a string.
 */
package com.dorromex.yiguo.bean

/**
 * Only is_del, is_like and like_num are var, so those can change in place; is_del alone has a
 * default of 0. Equality and copy cover every field, including both lists.
 */
data class DynamicBeanItem(
    val address: String,
    val audit_time: String,
    val birthday: String,
    val city: String,
    val city_name: String,
    val like_diamond: String,
    val diamond_num: String,
    val audit_status: String,
    val comment_list: ArrayList<Comment>,
    val comment_num: String,
    val is_first: String,
    var is_del: Int = 0,
    val content: String,
    val id: String,
    val is_black: String,
    val img_url: ArrayList<String>,
    val is_address: String,
    val is_comment: String,
    var is_like: String,
    val is_state: String,
    val is_vip: String,
    var like_num: String,
    val member_id: String,
    val nick_name: String,
    val photo_path: String,
    val sex: String,
    val type: String,
    val video_url: String,
    val work: String
)
