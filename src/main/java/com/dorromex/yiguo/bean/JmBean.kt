/*
 * Holds one image entry: id, img_url and a mutable chceck value starting at 0.
 */
package com.dorromex.yiguo.bean

data class JmBean(val id: String, var chceck:Int = 0, val img_url: String)
