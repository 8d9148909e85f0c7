/*
 * Holds one record's six read-only string fields, compared by value as a data class.
 */
package com.dorromex.yiguo.bean

data class ListBean(
    val add_time: String,
    val change_add: String,
    val change_desc: String,
    val change_type: String,
    val id: String,
    val number: String
)
