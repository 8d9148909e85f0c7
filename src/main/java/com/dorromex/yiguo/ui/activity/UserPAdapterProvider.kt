/*
 * Serves as a no-argument factory that builds a new UserPAdapter on every invoke.
 */
package com.dorromex.yiguo.ui.activity

import com.dorromex.yiguo.adapter.UserPAdapter

// 生产者对象
internal object UserPAdapterProvider : () -> UserPAdapter {
    override fun invoke(): UserPAdapter {
        return UserPAdapter()
    }
}
