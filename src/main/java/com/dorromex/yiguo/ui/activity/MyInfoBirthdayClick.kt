/*
 * On tap, hides the keyboard and opens the date picker, which passes the result to
 * MyInfoBirthdayCallBack.
 */
package com.dorromex.yiguo.ui.activity

class MyInfoBirthdayClick(val activity: MyInfoActivity){

    fun onClick(){
        activity.hideKeyboard(activity)
        activity.getTimeDate2(MyInfoBirthdayCallBack(this), "请选择您的生日")
    }

}
