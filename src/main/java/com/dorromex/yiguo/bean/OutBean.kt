/*
 * Holds one money-change record; every field, money and state included, is a non-null string.
 */
package com.dorromex.yiguo.bean

data class OutBean(
    val add_time: String,
    val change_desc: String,
    val id: String,
    val money: String,
    val state: String
)
