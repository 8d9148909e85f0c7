package com.dorromex.yiguo.bean

/**
 * A member in the follow and fan lists. Flags are text; is_mutual ("1" when both follow each
 * other) is changed in place after a follow toggle.
 */
data class MyFollowBean(
        val member_id: String = "",
        val nick_name: String = "",
        val photo_path: String = "",
        val sex: String = "",
        val birthday: String = "",
        val city_name: String = "",
        val work: String = "",
        val is_vip: String = "",
        val is_state: String = "",
        var is_mutual: String = "",
        val add_time: String = ""
)
