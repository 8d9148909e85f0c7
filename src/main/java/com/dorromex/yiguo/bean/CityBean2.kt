/*
 * Holds code, name and pid plus an ArrayList of Child; check is mutable and defaults to 0.
 */
package com.dorromex.yiguo.bean

data class CityBean2(
        val child: ArrayList<Child>,
        val code: String,
        var check: Int = 0,
        val name: String,
        val pid: String
)
