/*
 * Builds a new UserPAdapter each time it is called as a function.
 */
package com.dorromex.yiguo.ui.activity

import com.dorromex.yiguo.adapter.UserPAdapter

internal object UserPAdapterFactory : () -> UserPAdapter {
    override fun invoke() = UserPAdapter()
}
