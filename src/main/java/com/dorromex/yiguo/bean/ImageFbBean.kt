/*
 * Data holder pairing an image url with a type string; both fields are mutable.
 */
package com.dorromex.yiguo.bean

data class ImageFbBean(
   var url:String,
   var type:String//0为添加图片
)
