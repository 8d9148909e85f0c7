/*
 * Holds one record as plain values with no logic; every property is a non-null String, so callers
 * handle any parsing.
 */
package com.dorromex.yiguo.bean

/**
 * Only is_item_url is var and can change after construction; generated equality, hashCode and copy
 * cover every property.
 */
data class AppointmentBean(
        val add_time: String,
        val birthday: String,
        val city_name: String,
        val describe: String,
        val gift_id: String,
        val gift_money: String,
        val gift_name: String,
        val tasked_cancel_diamond_text: String,
        val gift_pic: String,
        val id: String,
        var is_item_url: String,
        val is_state: String,
        val is_vip: String,
        val item_url: String,
        val member_id: String,
        val nick_name: String,
        val photo_path: String,
        val response: String,
        val response_name: String,
        val sex: String,
        val show_status: String,
        val show_status_name: String,
        val type: String,
        val work: String
)
