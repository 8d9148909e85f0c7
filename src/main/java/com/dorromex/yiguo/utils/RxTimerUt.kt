/*
 * Runs an RxJava interval counted in seconds and shows the time left on the view.
 */
package com.dorromex.yiguo.utils

import android.widget.TextView
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

/**
 * The resend countdown of a verification-code button: the button is disabled and shows the
 * seconds left, then gets its text back.
 */
object RxTimerUt {
    @JvmStatic
    fun countDown(start: Long, count: Long, initialDelay: Long, period: Long, view: TextView) {
        // The original text is kept so it can be restored when the count ends.
        val text = view.text
        view.isEnabled = false
        Observable.intervalRange(start, count, initialDelay, period, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ view.text = "${count - it - 1}s" }, {}, {
                view.text = text
                view.isEnabled = true
            })
    }
}
