/*
 * A bottom popup for writing a comment: on creation it wires the send label to hand the typed text
 * to the callback and toggles the soft keyboard with SHOW_FORCED, while setTest empties the input
 * field.
 */
package com.dorromex.yiguo.utils

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import com.dorromex.yiguo.R
import com.lxj.xpopup.core.BottomPopupView
import org.jetbrains.anko.sdk27.coroutines.onClick

class CommentDialog(context: Context, var call: CommentCallBack) : BottomPopupView(context){



    override fun onCreate() {
        super.onCreate()
        // The text is read when the tap happens and passed as-is, so onSend receives an empty
        // string if nothing was typed.
        findViewById<TextView>(R.id.fs).onClick {
            var info=findViewById<EditText>(R.id.pl_info).text.toString()
            call.onSend(info)
        }
        openInput(findViewById(R.id.pl_info))

    }


    fun openInput(v: EditText) {
        val imm = this.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        imm!!.toggleSoftInput(0, InputMethodManager.SHOW_FORCED)
    }

    override fun getImplLayoutId(): Int {

        return  R.layout.comment_dialog
    }


    fun setTest() {
        findViewById<EditText>(R.id.pl_info).setText("")
    }

}
