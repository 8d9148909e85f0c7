/*
 * Adapts an option picker's selection to a TimeCallBack2 by passing on the item chosen in the
 * first column.
 */
package com.dorromex.yiguo.ui.activity

import android.view.View

import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.dorromex.yiguo.utils.TimeCallBack2

class MyInfoOptionsListener(private val callBack:TimeCallBack2,private val options1Items: MutableList<*>):OnOptionsSelectListener{
    override fun onOptionsSelect(options1: Int, option2: Int, options3: Int, v: View?) {
        // Only the first column index is used; an item that is not a String throws
        // ClassCastException, and an index outside the list throws too.
        callBack.onSuccess(options1Items[options1] as String)
    }
}
