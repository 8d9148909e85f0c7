/*
 * Image list entry; only num (default 0) and type can change after construction.
 */
package com.dorromex.yiguo.bean

data class ImageListBean(
        val id: String,
        val img_url: String,
        val is_show: String,
        val item_type: String,
        var num: Int = 0,
        val label: String,
        var type:String
)
