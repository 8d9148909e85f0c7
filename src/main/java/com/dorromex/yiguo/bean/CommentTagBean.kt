package com.dorromex.yiguo.bean

/**
 * An impression tag offered when rating a member. tag_type "0" goes to the first group;
 * isIscheck is the local selection and is not sent by the server.
 */
data class CommentTagBean(
        val id: String = "",
        val tag_name: String = "",
        val comment_num: String = "",
        val tag_type: String = "",
        var isIscheck: Boolean = false
)
