package com.dorromex.yiguo.bean

/**
 * nick_name	用户昵称
 * photo_path	用户头像
 * sex	用户性别
 * content	评论内容
 * add_time	评论时间
 */
data class CommentBean(
    val add_time: String,
    val content: String,
    val id: String,
    val member_id: String,
    val nick_name: String,
    val photo_path: String,
    val sex: String
)
