package com.dorromex.yiguo.bean

/**
 * A comment or like notification: who (member_id, nick_name, photo_path), when, and the text.
 */
data class CommentsOrZanBean(
        val member_id: String = "",
        val nick_name: String = "",
        val photo_path: String = "",
        val add_time: String = "",
        val text: String = ""
)
