/*
 * Holds Alipay account details plus money values and text, each kept as a non-null string.
 */
package com.dorromex.yiguo.bean

data class OutInfoBean(
    val alipay_account: String,
    val alipay_name: String,
    val invitation_money: String,
    val min_money: String,
    val min_money_text: String
)
