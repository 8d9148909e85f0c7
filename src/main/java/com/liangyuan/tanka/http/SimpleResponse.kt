/*
 * Status and info default to 0 and empty; toBaseResponse copies both into a new BaseResponse.
 */
package com.liangyuan.tanka.http

import com.dorromex.yiguo.http.BaseResponse

/**
 * A reply without data: only status and info, turned into a BaseResponse<Void>.
 */
class SimpleResponse {
    var status: Int = 0
    var info: String = ""

    fun toBaseResponse(): BaseResponse<Void> = BaseResponse(status, info)
}
