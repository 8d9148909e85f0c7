package com.dorromex.yiguo.utils

/**
 * List helpers.
 */
object JayCommonUtil {

    /** Splits list into pages of size items; the last page holds the rest (19 by 8: 8, 8, 3). */
    @JvmStatic
    fun <T> splitList(list: List<T>, size: Int): List<List<T>> = list.chunked(size)
}
