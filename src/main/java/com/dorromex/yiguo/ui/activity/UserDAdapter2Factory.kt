/*
 * Builds a new UserDAdapter2 each time it is called as a function.
 */
package com.dorromex.yiguo.ui.activity

import com.dorromex.yiguo.adapter.UserDAdapter2

internal object UserDAdapter2Factory : () -> UserDAdapter2 {
    override fun invoke() = UserDAdapter2()
}
