/*
 * Holds one member record where every field, including flags like is_vip and is_state, is kept as
 * text.
 */
package com.dorromex.yiguo.bean

/**
 * Data class equality compares all seventeen fields, so records sharing an id can still differ.
 */
data class JmBmBean(
        val add_time: String,
        val birthday: String,
        val city_name: String,
        val id: String,
        val is_item: String,
        val is_state: String,
        val is_vip: String,
        val item: String,
        val member_id: String,
        val nick_name: String,
        val photo_path: String,
        val record_status: String,
        val response: String,
        val response_name: String,
        val sex: String,
        val show_id: String,
        val work: String
)
