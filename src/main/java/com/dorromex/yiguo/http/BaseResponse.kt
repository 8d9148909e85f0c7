/*
 * Generic envelope for a server reply: a status code, an info message and an optional payload of
 * type T.
 */
package com.dorromex.yiguo.http

data class BaseResponse<T>(
    var status : Int,
    var info : String,
    var data : T? = null
) {
}
