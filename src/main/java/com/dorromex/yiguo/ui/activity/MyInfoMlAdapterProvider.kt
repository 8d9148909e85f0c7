/*
 * Acts as a factory object that returns a new MLAdapter on every call, like MyInfoAdapterProvider.
 */
package com.dorromex.yiguo.ui.activity

import com.dorromex.yiguo.adapter.MLAdapter

object MyInfoMlAdapterProvider : () ->MLAdapter{
    override fun invoke(): MLAdapter= MLAdapter()
}
