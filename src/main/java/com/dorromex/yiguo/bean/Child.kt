/*
 * Holds code, name and pid; check alone is mutable, defaults to 0, and counts in equality.
 */
package com.dorromex.yiguo.bean

data class Child(
        val code: String,
        var check: Int = 0,
        val name: String,
        val pid: String
)
