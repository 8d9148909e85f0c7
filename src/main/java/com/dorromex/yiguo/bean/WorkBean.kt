package com.dorromex.yiguo.bean

/**
 * A group of occupations with its entries, for the two-column occupation picker. selected (on
 * the group) and isSelected (on an entry) are local selections, not sent by the server.
 */
data class WorkBean(
        val name: String = "",
        val child: List<ChildBean> = emptyList(),
        var selected: Boolean = false
) {
    /**
     * One occupation of the group.
     */
    data class ChildBean(
            val name: String = "",
            var isSelected: Boolean = false
    )
}
