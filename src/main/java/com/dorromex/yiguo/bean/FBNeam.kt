/*
 * Carries a single status value as text, compared by value.
 */
package com.dorromex.yiguo.bean

data class FBNeam(val status: String)
