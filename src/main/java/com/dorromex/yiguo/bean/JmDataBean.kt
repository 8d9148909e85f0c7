/*
 * Groups show-related text values with a list of JmBean image entries.
 */
package com.dorromex.yiguo.bean

import java.util.ArrayList

data class JmDataBean(
        val show_diamond: String,
        val show_time: String,
        val show_type_list: ArrayList<JmBean>,
        val show_time_text: String,
        val diamond_num: String,
        val tip_text: String
)
