/*
 * Receives the date picked in the birthday picker and writes it into the activity's sr2 text view.
 */
package com.dorromex.yiguo.ui.activity

import android.graphics.Color
import android.widget.TextView

import com.dorromex.yiguo.R
import com.dorromex.yiguo.utils.TimeCallBack2

class MyInfoBirthdayCallBack(private val owner:MyInfoBirthdayClick):TimeCallBack2{
    override fun onSuccess(d1: String) {
        owner.activity.findViewById<TextView>(R.id.sr2).text = d1
        // Switches the text to dark gray once a value has been set.
        owner.activity.findViewById<TextView>(R.id.sr2).setTextColor(Color.parseColor("#333333"))
    }
}
