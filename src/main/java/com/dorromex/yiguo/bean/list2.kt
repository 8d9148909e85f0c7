/*
 * Holds one article entry: its name, its id and the URL it links to.
 */
package com.dorromex.yiguo.bean

data class list2(
    val article_name: String,
    val id: String,
    val jump_url: String
)
