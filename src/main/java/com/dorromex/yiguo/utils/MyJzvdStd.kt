/*
 * Extends the standard JZVideo player with one callback for the playing state.
 */
package com.dorromex.yiguo.utils

import android.content.Context
import android.util.AttributeSet
import cn.jzvd.JZVideoPlayerStandard

/**
 * The app's video player: the standard player that also tells a listener when playback starts.
 */
class MyJzvdStd @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : JZVideoPlayerStandard(context, attrs) {
    private var onStatePlaying: (() -> Unit)? = null

    /**
     * Only one listener is kept, and a new one replaces the old.
     */
    fun setOnStatePlayingListener(listener: () -> Unit) {
        onStatePlaying = listener
    }

    override fun onStatePlaying() {
        super.onStatePlaying()
        // Runs after the base player has switched to playing, so the listener sees that state.
        onStatePlaying?.invoke()
    }
}
