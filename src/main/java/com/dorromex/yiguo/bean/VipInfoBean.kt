/*
 * Read-only properties hold VIP status strings and an ArrayList of Vip entries.
 */
package com.dorromex.yiguo.bean

data class VipInfoBean(
    val is_vip: String,
    val service: String,
    val vip_burn_time: String,
    val vip_free_unlock_num: String,
    val vip_list: ArrayList<Vip>,
    val vip_text: String
)
