/*
 * Immutable data class for one user entry whose five fields, including both flags, are strings.
 */
package com.dorromex.yiguo.bean

data class Second(val id: String, val is_state: String, val is_vip: String, val nick_name: String, val photo_path: String)
