/*
 * Each onRefresh invokes the wrapped function once, passing no arguments and keeping no state.
 */
package com.dorromex.yiguo.ui.activity

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

/**
 * Adapts a Kotlin lambda to the refresh listener; the lambda's return value is ignored.
 */
class LambdaRefreshListener(private val function: kotlin.jvm.functions.Function0<Any?>) : SwipeRefreshLayout.OnRefreshListener {
    override fun onRefresh() {
        function.invoke()
    }

}
