/*
 * Pairs an Int image with two strings; all three are fixed at construction.
 */
package com.dorromex.yiguo.bean

data class VipBean(
        val image:Int ,
        val info: String,
        val desc: String
)
