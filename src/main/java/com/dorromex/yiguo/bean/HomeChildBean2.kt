package com.dorromex.yiguo.bean

/**
 * The ranking page: list is the ranking, my_list holds the current user's own entry (first item).
 */
data class HomeChildBean2(
        val list: List<ListBean> = emptyList(),
        val my_list: List<ListBean> = emptyList()
) {
    /**
     * One ranked member. is_vip is a number (1 is VIP); the other flags are text.
     */
    data class ListBean(
            val id: String = "",
            val nick_name: String = "",
            val photo_path: String = "",
            val sex: String = "",
            val age: String = "",
            val work: String = "",
            val location_city: String = "",
            val integral_num: String = "",
            val rank: String = "",
            val next_number: String = "",
            val is_vip: Int = 0,
            val certification_type: String = ""
    )
}
