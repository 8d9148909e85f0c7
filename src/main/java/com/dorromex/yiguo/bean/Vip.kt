/*
 * Holds one plan's values as strings, plus one mutable Int.
 */
package com.dorromex.yiguo.bean

data class Vip(
        val day: String,
        val diamond_num: String,
        val id: String,
        val integral_num: String,
        val is_recommend: String,
        var check: Int = 0,
        val money: String,
        val money_text: String,
        val name: String
)
