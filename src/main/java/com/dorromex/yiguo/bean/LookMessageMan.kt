package com.dorromex.yiguo.bean

/**
 * A request to view a member's profile (or its acceptance). audit_status "1" is accepted and is
 * set in place after agreeing; is_destroyed "1" means the attached photo was already burnt.
 */
data class LookMessageMan(
        val id: String = "",
        val member_id: String = "",
        val nick_name: String = "",
        val photo_path: String = "",
        val add_time: String = "",
        val apply_photo: String = "",
        var audit_status: String = "",
        val is_destroyed: String = ""
)
