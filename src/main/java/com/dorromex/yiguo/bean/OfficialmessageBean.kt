package com.dorromex.yiguo.bean

/**
 * A system message: its text and when it was sent.
 */
data class OfficialmessageBean(
        val content: String = "",
        val add_time: String = ""
)
