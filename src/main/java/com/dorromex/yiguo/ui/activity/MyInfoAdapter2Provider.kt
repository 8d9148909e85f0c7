/*
 * Supplies a new MLAdapter2 instance each time this object is invoked.
 */
package com.dorromex.yiguo.ui.activity

import com.dorromex.yiguo.adapter.MLAdapter2

object MyInfoAdapter2Provider:()->MLAdapter2{
    override fun invoke(): MLAdapter2 = MLAdapter2()
}
