/*
 * Holds one record as plain properties, almost all of them strings; only apply_num, is_del,
 * is_apply and type can be reassigned after construction.
 */
package com.dorromex.yiguo.bean

/**
 * As a data class, equals, hashCode and copy cover every constructor property; is_del is the only
 * Int and the only property with a default, 0, so callers may leave it out.
 */
data class JMListBean(
        val add_time: String,
        var apply_num: String,
        val city: String,
        val describe: String,
        val gift_id: String,
        val gift_money: String,
        val gift_name: String,
        val item_type: String,
        val gift_pic: String,
        var is_del: Int = 0,
        val id: String,
        val is_state: String,
        val is_black: String,
        val is_vip: String,
        val item: String,
        val member_id: String,
        val nick_name: String,
        val photo_path: String,
        val response: String,
        var is_apply: String,
        val response_name: String,
        val sex: String,
        val show_status: String,
        val show_time: String,
        val show_type_id: String,
        val show_type_img: String,
        val audit_status: String,
        var type:String
)
