/*
 * Holds one user's profile values as read-only properties; as a Kotlin data class, its equality
 * and copy use all fields.
 */
package com.dorromex.yiguo.bean

/**
 * All properties are non-null; only diamond_num is an Int, so the other counts and the is_ flags
 * stay Strings.
 */
data class PersonCentorBean(
        val agent_num: String,
        val album_num: String,
        val appointment_num: String,
        val birthday: String,
        val city_name: String,
        val diamond_num: Int,
        val dynamic_num: String,
        val eject_text: String,
        val emchat_password: String,
        val emchat_username: String,
        val id: String,
        val integral_num: String,
        val is_album: String,
        val is_eject: String,
        val is_photo: String,
        val is_state: String,
        val is_vip: String,
        val nick_name: String,
        val photo_path: String,
        val sex: String,
        val show_num: String,
        val state_text: String,
        val vip_text: String,
        val work: String
)
