/*
 * Data class pairing an address and city with a mutable state that defaults to 0.
 */
package com.dorromex.yiguo.bean

data class SeachBean(val adress: String, var state: Int = 0, val city: String)
