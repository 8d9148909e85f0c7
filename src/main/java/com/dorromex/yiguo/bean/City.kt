/*
 * Pairs a code with a name; matching code and name give equal instances.
 */
package com.dorromex.yiguo.bean

data class City(
        val code: String,
        val name: String
)
