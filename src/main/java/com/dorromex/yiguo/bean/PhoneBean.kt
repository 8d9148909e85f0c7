/*
 * Wraps a single non-null mobile number string in an immutable data class.
 */
package com.dorromex.yiguo.bean

data class PhoneBean(
    val mobile: String
)
