/*
 * Groups id, img, jump_url and title as non-null Strings, without logic.
 */
package com.dorromex.yiguo.bean

data class BannerBean(
        val id: String,
        val img: String,
        val jump_url: String,
        val title: String
)
