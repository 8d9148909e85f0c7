/*
 * Holds one member's profile entirely as immutable strings, including flag-like fields such as
 * is_state and is_vip, with value-based equality.
 */
package com.dorromex.yiguo.bean

data class BlackBean(
        val birthday: String,
        val city_name: String,
        val id: String,
        val is_state: String,
        val is_vip: String,
        val member_id: String,
        val nick_name: String,
        val photo_path: String,
        val sex: String,
        val work: String
)
