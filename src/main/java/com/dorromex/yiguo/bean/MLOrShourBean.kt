package com.dorromex.yiguo.bean

/**
 * One choice chip (charm part or annual income) built on the device: ser is its text, isSelect
 * whether it is picked.
 */
data class MLOrShourBean(
        var ser: String = "",
        var isSelect: Boolean = false
)
