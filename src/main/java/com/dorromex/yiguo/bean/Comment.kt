/*
 * Holds one comment's text, its id, and the commenter's member id and nickname.
 */
package com.dorromex.yiguo.bean

/**
 * All four fields are non-null strings with no default values.
 */
data class Comment(
    val content: String, // 评论内容
    val id: String,
    val member_id: String, // 用户ID
    val nick_name: String // 用户昵称
)
