package com.dorromex.yiguo.ui.activity

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

/**
 * Wraps a plain function as a SwipeRefreshLayout listener, so it runs on every pull-to-refresh.
 */
class MyHomeInfoRefreshListener(private val function: () -> Unit) : SwipeRefreshLayout.OnRefreshListener {

    override fun onRefresh() {
        function()
    }

}
