/*
 * Holds four read-only strings plus check, a mutable Int defaulting to 0 that also counts in
 * equality.
 */
package com.dorromex.yiguo.bean

data class GbBean(val diamond_give: String, var check: Int = 0, val diamond_num: String, val id: String, val money: String)
