/*
 * Holds one item's string fields plus a mutable check value that defaults to 0 when omitted.
 */
package com.dorromex.yiguo.bean

data class LWBean(
    val diamond_num: String,
    val id: String,
    val name: String,
    var check: Int = 0,
    val photo_album: String,
    val pic: String,
    val take_photo: String,
    val take_video: String

)
