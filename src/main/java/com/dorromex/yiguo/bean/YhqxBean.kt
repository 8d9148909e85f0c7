/*
 * Pairs a tasked_cancel_diamond value with its text, both typed as String.
 */
package com.dorromex.yiguo.bean

data class YhqxBean(
    val tasked_cancel_diamond: String,
    val tasked_cancel_diamond_text: String
)
