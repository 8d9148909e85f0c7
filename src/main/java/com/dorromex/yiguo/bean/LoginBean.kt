package com.dorromex.yiguo.bean

// java bean
data class LoginBean(
        val age: String,
        val alter_remark: String,
        val alter_status: String,
        val disabled: String,
        val emchat_password: String,
        val emchat_username: String,
        val id: String,
        val invitation_code: String,
        val is_server: String,
        val nick_id: String,
        val app_logo: String,
        val nick_name: String,
        val phone: String,
        val photo_path: String,
        val rose_value: String,
        val sex: String,
        val token: String,
        val union_invitation_code: String,
        val username: String,
        val vip_grade: String,
        val birthday:String
)
