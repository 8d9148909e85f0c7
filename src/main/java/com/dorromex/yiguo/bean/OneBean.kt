/*
 * Holds three String values; only is_first can be reassigned after construction.
 */
package com.dorromex.yiguo.bean

data class OneBean(
    val diamond_num: String,
    var is_first: String,
    val like_diamond: String
)
