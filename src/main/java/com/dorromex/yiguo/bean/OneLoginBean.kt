/*
 * Models a login response; Gson fills each camelCase property from the snake_case JSON key named
 * in its @SerializedName annotation.
 */
package com.dorromex.yiguo.bean

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin emits a no-arg constructor and keys missing from the
 * JSON stay empty strings.
 */
data class OneLoginBean(
    @SerializedName("birthday")
    var birthday: String = "",
    @SerializedName("emchat_password")
    var emchatPassword: String = "",
    @SerializedName("emchat_username")
    var emchatUsername: String = "",
    @SerializedName("id")
    var id: String = "",
    @SerializedName("nick_name")
    var nickName: String = "",
    @SerializedName("photo_path")
    var photoPath: String = "",
    @SerializedName("sex")
    var sex: String = "",
    @SerializedName("step")
    var step: String = "",
    @SerializedName("token")
    var token: String = "",
    @SerializedName("username")
    var username: String = ""
)
