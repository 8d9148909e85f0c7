/*
 * Holds four strings; the is_identity and is_woman flags are String, not Boolean.
 */
package com.dorromex.yiguo.bean

data class ZRBean(
    val is_identity: String,
    val is_woman: String,
    val sex: String,
    val state_text: String
)
