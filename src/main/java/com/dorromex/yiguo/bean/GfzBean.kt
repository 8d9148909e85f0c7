package com.dorromex.yiguo.bean

/**
 * Amounts, counts and thresholds arrive as strings, so callers must parse them before doing
 * arithmetic or comparisons.
 */
data class GfzBean(
   val alipay_account: String, //支付宝
   val alipay_name: String, //姓名
   val diamond_num: String, //可提现
   val diamond_total: String, //30
   val integral_num: String, //3
   val success_num: String, //当前邀请
   val money_diamond: String, //兑换
   val min_money: String, //满
   val min_money_text: String, //满2000
   val money_diamond_text: String, //兑换2000
   val sex: String
)
