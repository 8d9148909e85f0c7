/*
 * Works like MyInfoBirthdayCallBack but is tied to MyInfoBirthdayClick2: writes the picked date
 * into sr2 and turns its text dark gray.
 */
package com.dorromex.yiguo.ui.activity

import android.graphics.Color
import android.widget.TextView

import com.dorromex.yiguo.R
import com.dorromex.yiguo.utils.TimeCallBack2

class MyInfoBirthdayCallBack2(private val owner:MyInfoBirthdayClick2):TimeCallBack2{
    override fun onSuccess(d1: String) {
        owner.activity.findViewById<TextView>(R.id.sr2).text = d1
        owner.activity.findViewById<TextView>(R.id.sr2).setTextColor(Color.parseColor("#333333"))
    }
}
