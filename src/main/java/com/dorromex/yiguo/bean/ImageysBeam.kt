package com.dorromex.yiguo.bean

/**
 * A status of 1 means the image is public and 0 means private.
 */
data class ImageysBeam(
   val status: Int//1公开 0私有
)
