/*
 * Groups four read-only string fields that together decide equality and hashCode.
 */
package com.dorromex.yiguo.bean

data class FSBean(val is_state: String, val is_vip: String, val vip_burn_time: String, val second: String)
