/*
 * Shows a centered popup from the dialog_version_update layout whose update button runs the
 * caller's update action.
 */
package com.dorromex.miyue.ui.dialog

import android.content.Context
import android.widget.Button
import com.dorromex.yiguo.R
import com.lxj.xpopup.core.CenterPopupView
import org.jetbrains.anko.sdk27.coroutines.onClick

class VersionUpdateDialog(context: Context,private var update:()->Unit): CenterPopupView(context) {

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_version_update
    }

    override fun onCreate() {
        super.onCreate()
        val button = findViewById<Button>(R.id.btn_update)
        // The action runs before the dialog is dismissed, and only when the button is tapped.
        button.onClick {
            update.invoke()
            dismiss()
        }
    }
}
