/*
 * Groups an invitation code with its image and URL, all as strings.
 */
package com.dorromex.yiguo.bean

data class YQBean(
    val invitation_code: String,
    val invitation_code_img: String,
    val invitation_url: String
)
