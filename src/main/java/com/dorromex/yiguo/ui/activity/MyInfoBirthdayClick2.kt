/*
 * On tap, hides the keyboard and opens the date picker, which passes the result to
 * MyInfoBirthdayCallBack2.
 */
package com.dorromex.yiguo.ui.activity

class MyInfoBirthdayClick2(val activity: MyInfoActivity){

    fun onClick(){
        activity.hideKeyboard(activity)
        activity.getTimeDate2(MyInfoBirthdayCallBack2(this), "请选择您的生日")
    }

}
