package com.dorromex.yiguo.bean

/**
 * All fields are strings, including money, so amounts need parsing before they are summed.
 */
data class IncomeBean(
        val change_type: String, //充值
        val id: String, //12
        val is_state: String, //1
        val is_vip: String, //1
        val money: String, //充值   60.00  iemnt （1,创建钻石，余额入账 2。创建月份，余额入账  3.增加图片，vip入账 4.商家提现 ，余额变化 5.商家提现失败，已经扣除余额 吧余额退回)
        val nick_name: String,
        val photo_path: String
    )
