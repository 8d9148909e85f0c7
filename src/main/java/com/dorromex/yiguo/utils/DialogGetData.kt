/*
 * Builds and shows custom two-button dialogs. Each method inflates its own layout, fills in the
 * text, wraps the view in an AlertDialog and wires the two buttons. Every button click dismisses
 * the dialog. Only the button each method picks also calls the callback's onConfirm. The
 * constructor's context is shared by all methods for inflating and building, and nothing is
 * returned, so callers learn the outcome only through DialogCallBack or DialogCallBack3.
 */
package com.dorromex.yiguo.utils

import android.app.AlertDialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dorromex.yiguo.R
import org.jetbrains.anko.sdk27.coroutines.onClick

class DialogGetData {

    /**
     * Set once by the constructor and used by every method both to inflate the layout and to build
     * the AlertDialog.
     */
    internal var context: Context

    constructor(context: Context){
        this.context = context
    }


    /**
     * Shows message as the title. The right button (tv_yes) dismisses and then calls onConfirm,
     * while the left button (tv_no) only dismisses.
     */
    fun getDialogDate(callBack: DialogCallBack, message :String) {

        val vw = LayoutInflater.from(context).inflate(R.layout.item_customts, null)
        val tv_right = vw.findViewById(R.id.tv_yes) as TextView
        val tv_left = vw.findViewById(R.id.tv_no) as TextView
        val tv_title = vw.findViewById(R.id.tv_title) as TextView
        tv_title.setText(message)
        val builder = AlertDialog.Builder(context).create()
        // A transparent window background lets the inflated layout draw its own shape instead of
        // sitting on the default dialog panel.
        builder.window?.setBackgroundDrawableResource(android.R.color.transparent)
        builder.setView(vw)
        tv_right.onClick {
            builder.dismiss()
            callBack.onConfirm()
        }
        tv_left.onClick {
            builder.dismiss()
        }
        builder.show()
    }

    /**
     * Works like getDialogDate but uses another layout and replaces both button labels with
     * tv_rights (right) and lefts (left).
     */
    fun getDialogDate222(callBack: DialogCallBack, message :String,tv_rights :String,lefts :String) {

        val vw = LayoutInflater.from(context).inflate(R.layout.item_customts222, null)
        val tv_right = vw.findViewById(R.id.tv_yes) as TextView
        val tv_left = vw.findViewById(R.id.tv_no) as TextView
        val tv_title = vw.findViewById(R.id.tv_title) as TextView
        val ts = vw.findViewById(R.id.ts) as TextView
        tv_title.setText(message)
        tv_left.setText(lefts)
        tv_right.setText(tv_rights)
        val builder = AlertDialog.Builder(context).create()
        builder.window?.setBackgroundDrawableResource(android.R.color.transparent)
        builder.setView(vw)
        tv_right.onClick {
            builder.dismiss()
            callBack.onConfirm()
        }
        tv_left.onClick {
            builder.dismiss()
        }
        builder.show()
    }


    /**
     * Button roles are reversed here: tv_no dismisses and calls onConfirm, while tv_yes only
     * dismisses.
     */
    fun getDialogDate55(callBack: DialogCallBack, message :String) {

        val vw = LayoutInflater.from(context).inflate(R.layout.item_customts55, null)
        val tv_right = vw.findViewById(R.id.tv_yes) as TextView
        val tv_left = vw.findViewById(R.id.tv_no) as TextView
        val tv_title = vw.findViewById(R.id.tv_title) as TextView
        tv_title.setText(message)
        val builder = AlertDialog.Builder(context).create()
        builder.window?.setBackgroundDrawableResource(android.R.color.transparent)
        builder.setView(vw)
        tv_right.onClick {
            builder.dismiss()
        }
        tv_left.onClick {
           if (builder != null){
               builder.dismiss()
           }
            callBack.onConfirm()
        }
        builder.show()
    }

    /**
     * message is the cost of one like and sum is the balance, both parsed as decimal ints.
     * Non-numeric text makes parseInt throw NumberFormatException. For example, sum "10" and
     * message "5" give 10 > 5, so the hint ts is hidden and the button offers to like now. With
     * sum "5" and message "5", the balance is not strictly greater, so ts is shown and the button
     * offers to recharge.
     */
    fun getDialogDate2(callBack: DialogCallBack3, message :String,sum :String) {

        val vw = LayoutInflater.from(context).inflate(R.layout.item_customts2, null)
        val tv_right = vw.findViewById(R.id.tv_yes) as TextView
        val tv_left = vw.findViewById(R.id.tv_no) as TextView
        val tv_title = vw.findViewById(R.id.tv_title) as TextView
        val ts = vw.findViewById(R.id.ts) as TextView
        tv_title.setText("1次点赞将扣除" + message + "果币")
        if (Integer.parseInt(sum) > Integer.parseInt(message) ){
            ts.visibility = View.GONE
            tv_right.setText("立即点赞")
        }else{
            tv_right.setText("马上充值")
            ts.visibility = View.VISIBLE
        }

        val builder = AlertDialog.Builder(context).create()
        builder.window?.setBackgroundDrawableResource(android.R.color.transparent)
        builder.setView(vw)
        tv_right.onClick {
            builder.dismiss()
            // The same comparison is repeated at click time on the same strings, so the value
            // passed matches the label: "1" means enough balance, "0" means recharge.
            if (Integer.parseInt(sum) > Integer.parseInt(message) ){
                callBack.onConfirm("1")
            }else{
                callBack.onConfirm("0")
            }
        }
        tv_left.onClick {
            if (builder != null){
                builder.dismiss()
            }

        }
        builder.show()
    }
    /**
     * When name is blank, the title and the lw block are hidden and no image is loaded. Otherwise
     * the image at url is loaded and name and num are filled in.
     */
    fun getDialogDate3(callBack: DialogCallBack, name :String,num :String,url :String,response :String) {

        val vw = LayoutInflater.from(context).inflate(R.layout.item_customts3, null)
        val tv_right = vw.findViewById(R.id.tv_yes) as TextView
        val tv_left = vw.findViewById(R.id.tv_no) as TextView

        val tv_title2 = vw.findViewById(R.id.tv_title2) as TextView
        val tv_title = vw.findViewById(R.id.tv_title) as TextView
        val image = vw.findViewById(R.id.image) as ImageView
        val name2 = vw.findViewById(R.id.name) as TextView
        val num2 = vw.findViewById(R.id.num) as TextView
        // This refers to the same view as tv_right, because both look up R.id.tv_yes.
        val tv_yes = vw.findViewById(R.id.tv_yes) as TextView   //按钮文字
        val lw = vw.findViewById(R.id.lw) as ConstraintLayout
        if (name.isBlank()){
            tv_title.visibility = View.GONE
            lw.visibility = View.GONE

        }else{
            tv_title.visibility = View.VISIBLE
            XImage.loadImage(image,url,1)
            name2.text = name
            num2.text = num
            lw.visibility = View.VISIBLE
        }
        // response picks the prompt and button text: "1" asks for an album photo, "2" for a photo
        // taken now and "3" for a video taken now. Any other value keeps the layout's default
        // text.
        when(response){
            "1" ->{
                tv_title2.text = "报名TA的节目需要你上传相册照片应答"
                tv_yes.text = "上传应答TA"
            }
            "2" ->{
                tv_title2.text = "报名TA的节目需要你现拍照片应答"
                tv_yes.text = "现拍应答TA"
            }
            "3" ->{
                tv_title2.text = "报名TA的节目需要你现拍视频应答"
                tv_yes.text = "现拍应答TA"
            }
        }

        val builder = AlertDialog.Builder(context).create()
        builder.window?.setBackgroundDrawableResource(android.R.color.transparent)
        builder.setView(vw)
        tv_right.onClick {
            builder.dismiss()
            callBack.onConfirm()
        }
        tv_left.onClick {
            if (builder != null){
                builder.dismiss()
            }

        }
        builder.show()
    }
}
