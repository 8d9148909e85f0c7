/*
 * Any click on the view it is attached to opens the activity's more dialog, passing is_black and
 * an InitViewMoreDialogCallBack.
 */
package com.dorromex.yiguo.ui.activity

import android.view.View

/**
 * An view click listener callback class.
 */
internal class InitViewClickHandler(private val activity: UserInfoManActivity) : View.OnClickListener {

    override fun onClick(view: View) {
        activity.myDialog?.moreDialog(activity.is_black, InitViewMoreDialogCallBack(activity))
    }
}
