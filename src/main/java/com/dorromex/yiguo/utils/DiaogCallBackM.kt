/*
 * Holds a callback interface for blacklist, report and share actions.
 */
package com.dorromex.yiguo.utils

class DiaogCallBackM {

    interface CallBack{
        fun onAddBlackList()
        fun onReport()
        fun onShare()
    }
}
