/*
 * Supplies a new ImageUserAdapter each time it is invoked as a no-argument function.
 */
package com.dorromex.yiguo.ui.activity

import com.dorromex.yiguo.adapter.ImageUserAdapter

internal object ImageUserAdapterProvider : () -> ImageUserAdapter {
    override fun invoke(): ImageUserAdapter {
        return ImageUserAdapter()
    }
}
