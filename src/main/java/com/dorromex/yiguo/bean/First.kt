/*
 * Holds one record as seven read-only strings, with reg_time and sex also kept as text.
 */
package com.dorromex.yiguo.bean

data class First(val id: String,
                 val is_state: String,
                 val is_vip: String,
                 val reg_time: String,
                 val nick_name: String,
                 val sex: String,
                 val photo_path: String)
