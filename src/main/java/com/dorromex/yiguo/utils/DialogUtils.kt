/*
 * Entry point for showing dialogs: newInstance hands out one lazily created DialogUtils, and each
 * Show variant builds a new DialogGetData for the given context and forwards its message, extra
 * strings and callback to the matching getDialogDate method.
 */
package com.dorromex.yiguo.utils

import android.content.Context

class DialogUtils {
    companion object {
        private var utils: DialogUtils?=null  //利用单例模式
        fun newInstance(): DialogUtils {
            if (utils == null) {
                utils=DialogUtils()
            }
            return utils as DialogUtils
        }
    }
    /**
     * No DialogGetData is kept between calls, so the shared instance holds no context and each
     * dialog is bound to the context passed in.
     */
    fun Show(cotext: Context,message:String,callBack: DialogCallBack){
        DialogGetData(cotext).getDialogDate(callBack,message)
    }

    fun Show55(cotext: Context,message:String,callBack: DialogCallBack){
        DialogGetData(cotext).getDialogDate55(callBack,message)
    }

    fun Show2(cotext: Context,message:String,sum:String,callBack: DialogCallBack3){
        DialogGetData(cotext).getDialogDate2(callBack,message,sum)
    }
    fun Show222(cotext: Context,message:String,tvRights:String,lefts:String,callBack: DialogCallBack){
        DialogGetData(cotext).getDialogDate222(callBack,message,tvRights,lefts)
    }

    fun Show3(cotext: Context,name:String,num:String,url:String,response:String,callBack: DialogCallBack){
        DialogGetData(cotext).getDialogDate3(callBack,name,num,url,response)
    }

}
