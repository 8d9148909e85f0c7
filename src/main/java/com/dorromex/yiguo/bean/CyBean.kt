/*
 * Holds one record as plain values: every field is a String except is_del, the only mutable field,
 * which defaults to 0 and can be omitted when constructing.
 */
package com.dorromex.yiguo.bean

/**
 * As a data class, equals, hashCode and copy cover all fields including is_del, so changing is_del
 * changes equality and the hash.
 */
data class CyBean(
        val add_time: String,
        val apply_num: String,
        val city: String,
        val describe: String,
        val item_type: String,
        val gift_id: String,
        val gift_money: String,
        val gift_name: String,// 禮物名字
        val gift_pic: String,
        val id: String,
        val is_state: String,
        val is_vip: String,
        val item: String,//要素
        val member_id: String,
        val nick_name: String,
        val photo_path: String,
        val record_id: String,
        val record_status: String,
        val response: String,//回应标题
        val response_name: String,//回应者昵称
        val sex: String,
        val show_status: String,
        val show_time: String,
        val show_type_id: String,//秀场上报名id
        val show_type_img: String,//秀场上报名图片
        var is_del:Int = 0,//本地删除标志
        val type: String
)
