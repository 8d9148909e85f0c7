/*
 * Timer task that runs once, then shows a toast and calls fwtNet2 on the activity.
 */
package com.dorromex.yiguo.ui.activity

import com.dorromex.yiguo.utils.ToastUtils

import java.util.TimerTask

class DynamicDetailTimerTask(private val activity: DynamicDetailActivity,private val info:String):
    TimerTask(){
    override fun run() {
        // Cancelling first keeps a repeating schedule from firing again.
        cancel()
        // Timer runs tasks off the main thread, so UI work is posted here.
        activity.runOnUiThread {
            ToastUtils.myToast(info)
            activity.fwtNet2()
        }
    }

}
