/*
 * Immutable holder for a user's numbers and text as strings, plus three lists; first_list and
 * second_list share the element type First.
 */
package com.dorromex.yiguo.bean

import java.util.ArrayList

data class TGBean(
        val first_list: ArrayList<First>,
        val gap_text: String,
        val is_vip: String,
        val money: String,
        val nick_name: String,
        val number: String,
        val photo_path: String,
        val ranking_list: ArrayList<Ranking>,
        val ranking_text: String,
        val second_list: ArrayList<First>
)
