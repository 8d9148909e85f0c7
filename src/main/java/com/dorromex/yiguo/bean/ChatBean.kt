/*
 * Bundles a read-only list of list2 entries with a qr_code string.
 */
package com.dorromex.yiguo.bean

data class ChatBean(
		val list: List<list2>,
		val qr_code: String
)
