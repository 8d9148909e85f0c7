/*
 * Toggles the delete button for the post's owner on each click, with type_del recording whether it
 * is shown; any other user gets the more dialog instead.
 */
package com.dorromex.yiguo.ui.activity

import android.view.View
import android.widget.TextView
import com.dorromex.yiguo.R

/**
 * 更多
 */
fun DynamicDetailActivity.staronClick(view: View?) {
    if (use_id == member_id) {
        if (type_del==0){
            findViewById<TextView>(R.id.del121212).setVisibility(View.VISIBLE)
            type_del=1
        }else{
            type_del=0
            findViewById<TextView>(R.id.del121212).setVisibility(View.GONE)
        }
    }else{
        myDialog?.moreDialog(is_black,DynamicDetailCallBack(DynamicDetailStart1(this)))
    }
}
