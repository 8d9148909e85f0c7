/*
 * Builds a new ImageUserAdapter on each call, so it can be passed wherever a no-argument function
 * returning that adapter is expected.
 */
package com.dorromex.yiguo.ui.activity

import com.dorromex.yiguo.adapter.ImageUserAdapter

internal object ImageUserAdapterFactory : () -> ImageUserAdapter {
    override fun invoke() = ImageUserAdapter()
}
