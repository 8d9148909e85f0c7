/*
 * Holds one user's profile values, every field a String even for counts and flags, and is
 * Serializable so the whole object can pass through Java serialization.
 */
package com.dorromex.yiguo.bean

import java.io.Serializable

/**
 * Being a data class, equals, hashCode, toString and copy cover all 23 constructor properties, so
 * two instances match only when every field matches.
 */
data class MyInfoBean(
        val birthday: String,
        val city_name: String,
        val id: String,
        val diamond_num: String,
        val emchat_password: String,
        val emchat_username: String,
        val is_photo: String,
        val integral_num: String,
        val is_album: String,
        val agent_num: String,
        val appointment_num: String,
        val show_num: String,
        val dynamic_num: String,
        val is_state: String,
        val is_vip: String,
        val nick_name: String,
        val photo_path: String,
        val sex: String,
        val state_text: String,
        val vip_text: String,
        val work: String,
        val is_eject: String,
        val eject_text: String
        ):Serializable
