package com.dorromex.yiguo.bean

/**
 * The viewer's own gate values, all numbers except text: sex (1 male), is_vip and
 * certification_type (0 means not), look_num (free profile views left today), and text, the
 * prompt shown when none are left.
 */
data class TipsBean(
        val sex: Int = 0,
        val is_vip: Int = 0,
        val certification_type: Int = 0,
        val look_num: Int = 0,
        val text: String = ""
)
