package com.dorromex.yiguo.utils

/**
 * Keys of the flags kept in PreferenceUtils.
 */
object ConstantSp {
    /** Whether the user ticked the agreement box on a sign-in screen. */
    const val YHXYISCHECKED = "yhxy_is_checked"

    /** True until the user agrees to the terms on the first start. */
    const val FIRSTINTOAPP = "first_into_app"
}
