package com.dorromex.yiguo.ui.fragment

import android.view.View
import com.dorromex.yiguo.MainActivity
import org.jetbrains.anko.sdk27.coroutines.onClick

// Click handler from MeFragment.lazyLoad: asks the main activity to load its image.
internal fun View.onClickGetIamge(actt: Any?) {
    // actt must be a MainActivity; null or any other type throws a ClassCastException on click.
    onClick {
        (actt as MainActivity).getIamge()
    }
}
