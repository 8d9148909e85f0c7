/*
 * Prefixes a non-blank relative path with a fixed base address; blank strings pass through
 * unchanged.
 */
package com.dorromex.yiguo.utils

object StringUrlUtils {

    fun addString(str: String): String {
     return str.run {
            if (!this.isBlank()) {
                StringBuffer().append("https://backend.example/").append(str).toString()
            } else {
                str
            }
        }

    }

}
