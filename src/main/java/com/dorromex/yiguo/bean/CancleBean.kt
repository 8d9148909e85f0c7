/*
 * Pairs the show_cancel_diamond value with its display text, both plain strings.
 */
package com.dorromex.yiguo.bean

data class CancleBean(
    val show_cancel_diamond: String,
    val show_cancel_diamond_text: String
)
