/*
 * Acts as a no-argument factory that returns a new UserDAdapter on every call.
 */
package com.dorromex.yiguo.ui.activity

import com.dorromex.yiguo.adapter.UserDAdapter

internal object UserDAdapterProvider : () -> UserDAdapter {
    override fun invoke(): UserDAdapter {
        return UserDAdapter()
    }
}
