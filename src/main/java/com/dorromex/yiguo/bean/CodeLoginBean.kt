package com.dorromex.yiguo.bean

import com.google.gson.annotations.SerializedName

/**
 * 验证码登录成功bean
 * username	用户名
 * id	用户ID
 * nick_name	用户昵称
 * sex	用户性别
 * photo_path	用户头像路径
 * token	用户身份验证ID
 * emchat_password	环信登录密码
 * emchat_username	环信登录用户名
 * step	是否填写复诊时间
 * birthday	用户生日
 */

data class CodeLoginBean(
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
