/*
 * Immutable data class holding one ranking entry: invitation totals stored as strings, plus the
 * user's nickname, sex and photo path.
 */
package com.dorromex.yiguo.bean

data class Ranking(val id: String, val invitation_zong_money: String, val invitation_zong_num: String,
                   val nick_name: String, val sex: String, val photo_path: String)
