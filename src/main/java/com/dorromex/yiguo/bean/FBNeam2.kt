/*
 * Holds one img_data string; equality and copies come from this field.
 */
package com.dorromex.yiguo.bean

data class FBNeam2(val img_data: String)
