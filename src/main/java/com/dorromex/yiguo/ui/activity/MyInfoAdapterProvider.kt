/*
 * Acts as a factory function that returns a new MLAdapter on each call.
 */
package com.dorromex.yiguo.ui.activity

import com.dorromex.yiguo.adapter.MLAdapter

object MyInfoAdapterProvider:()->MLAdapter{
    override fun invoke(): MLAdapter = MLAdapter()
}
