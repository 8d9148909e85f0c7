/*
 * Price option with a name, a price and a mutable selection flag.
 */
package com.dorromex.yiguo.bean

data class AlbumPrice(
        var is_select: String,
        val name: String,
        val price: String
)
