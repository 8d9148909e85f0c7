package com.dorromex.yiguo.bean

/**
 * One post on a member's home page. Counts are text (comment_num and like_num are parsed where
 * they are counted); is_like is a number and, like like_num, is changed in place after a like.
 * Every field has a default, so a key the server leaves out reads as empty rather than null.
 */
data class UserInfoDynamicBean(
        val id: String = "",
        val content: String = "",
        val img_url: List<String> = emptyList(),
        val video_url: String = "",
        val video_url_thumb: String = "",
        val city: String = "",
        val address: String = "",
        val is_address: String = "",
        val audit_time: String = "",
        var like_num: String = "0",
        var is_like: Int = 0,
        val comment_num: String = "0",
        val comment_list: List<Comment> = emptyList()
)
