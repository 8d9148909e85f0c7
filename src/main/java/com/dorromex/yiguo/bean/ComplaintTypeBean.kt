package com.dorromex.yiguo.bean

/**
 * A report reason; id is sent as the report's cate_id. isIscheck is the local selection.
 */
data class ComplaintTypeBean(
        val id: String = "",
        val name: String = "",
        var isIscheck: Boolean = false
)
