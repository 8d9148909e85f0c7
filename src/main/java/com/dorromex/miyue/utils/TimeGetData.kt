/*
 * Builds and shows pickers that hand the user's choice back as a string through
 * TimeCallBack2.onSuccess. The getType variants show a single-column list with shared styling and
 * differ only in which index is preselected; the chosen position is mapped back to its list entry.
 * The getTimeDate2 variants show a year-month-day picker bounded from a fixed start date to the
 * day eighteen years before today, preselecting a date twenty or twenty-five years back. Dates are
 * both read and returned through getTime2, so callers receive yyyy-MM-dd text.
 */
package com.dorromex.miyue.utils

import android.content.Context
import android.graphics.Color
import android.view.View
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.dorromex.yiguo.utils.TimeCallBack2
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class TimeGetData(internal var context: Context) {

     /**
      * Opens the list picker with the first item preselected and the type text as its title; on
      * confirm, the callback gets the options1Items entry at the selected first-column index.
      */
     fun getType(type:String,callBack: TimeCallBack2,options1Items:List<String>){
        // Exceptions thrown while building or showing are caught and ignored, so no picker appears
        // and the callback never runs; the selection listener itself runs later, outside this try.
        try {
            val pvOptions = OptionsPickerBuilder(context, object : OnOptionsSelectListener {
                override fun onOptionsSelect(options1: Int, option2: Int, options3: Int, v: View?) {
                    //返回的分别是三个级别的选中位置
                    callBack.onSuccess(options1Items.get(options1))
                }
            })
                .setTitleText(type)
                .setCancelText("取消")
                .setSubmitText("确定")
                .setSubmitColor(Color.parseColor("#FF9736"))
                .setCancelColor(Color.parseColor("#999999"))
                .setTitleColor(Color.parseColor("#333333"))
                .setTitleSize(15)
                .setSubCalSize(13)
                .setTextColorCenter(Color.parseColor("#333333"))
                .setSelectOptions(0, 1)//默认选中项
                .build()


                pvOptions?.setPicker(options1Items)//一级选择器
                pvOptions?.show()
        }catch (e:Exception){

        }



    }

    /**
     * Same as getType except that index 25 is preselected.
     */
    fun getType2(type:String,callBack: TimeCallBack2,options1Items:List<String>){
        try {
            val pvOptions = OptionsPickerBuilder(context, object : OnOptionsSelectListener {
                override fun onOptionsSelect(options1: Int, option2: Int, options3: Int, v: View?) {
                    //返回的分别是三个级别的选中位置
                    callBack.onSuccess(options1Items.get(options1))
                }
            })
                .setTitleText(type)
                .setCancelText("取消")
                .setSubmitText("确定")
                .setSubmitColor(Color.parseColor("#FF9736"))
                .setCancelColor(Color.parseColor("#999999"))
                .setTitleColor(Color.parseColor("#333333"))
                .setTitleSize(15)
                .setSubCalSize(13)
                .setTextColorCenter(Color.parseColor("#333333"))
                .setSelectOptions(25, 1)//默认选中项
                .build()


            pvOptions?.setPicker(options1Items)//一级选择器
            pvOptions?.show()
        }catch (e:Exception){

        }

    }

    /**
     * Same as getType except that the sex argument is used directly as the preselected index.
     */
    fun getType2(sex:Int,type:String,callBack: TimeCallBack2,options1Items:List<String>){
        try {
            val pvOptions = OptionsPickerBuilder(context, object : OnOptionsSelectListener {
                override fun onOptionsSelect(options1: Int, option2: Int, options3: Int, v: View?) {
                    //返回的分别是三个级别的选中位置
                    callBack.onSuccess(options1Items.get(options1))
                }
            })
                .setTitleText(type)
                .setCancelText("取消")
                .setSubmitText("确定")
                .setSubmitColor(Color.parseColor("#FF9736"))
                .setCancelColor(Color.parseColor("#999999"))
                .setTitleColor(Color.parseColor("#333333"))
                .setTitleSize(15)
                .setSubCalSize(13)
                .setTextColorCenter(Color.parseColor("#333333"))
                .setSelectOptions(sex, 1)//默认选中项
                .build()


            pvOptions?.setPicker(options1Items)//一级选择器
            pvOptions?.show()
        }catch (e:Exception){

        }

    }



    /**
     * 日期选择
     */
     fun getTimeDate2(callBack: TimeCallBack2,title:String){

        // Today's date is formatted as yyyy-MM-dd, split on "-" into year, month and day text, and
        // then parsed back to numbers.
        val currentTime = System.currentTimeMillis()
        val currentData = Date(currentTime)
        val getTime2 = getTime2(currentData)
        val toList = getTime2.split("-")
        val yearTime = toList.get(0)
        val monthTime = toList.get(1)
        val dayTime = toList.get(2)

        val startDate = Calendar.getInstance()
        // Calendar months are zero-based, so month 1 here is February.
        startDate.set(1971, 1, 23)
        //最晚可选到18年前的今天
        val endDate = Calendar.getInstance()
        val yearInt = yearTime.toInt() - 18
        // The formatted month is one-based, so subtracting 1 converts it to the Calendar index,
        // turning "03" into 2; Calendar.set changes only the date fields, so the time of day from
        // getInstance stays.
        val monthInt = monthTime.toInt() - 1
        val dayInt = dayTime.toInt()
        // Calendar is lenient by default, so if today is February 29 and the year 18 years back is
        // not a leap year, this bound rolls over to March 1.
        endDate.set(yearInt, monthInt, dayInt)

        //时间选择器
        val selectedDate = Calendar.getInstance()
        val yearInt2 = yearTime.toInt() - 25
        val monthInt2 = monthTime.toInt() - 1
        val dayInt2 = dayTime.toInt()
        // The picker opens on the same day and month 25 years back, seven years before the latest
        // allowed date.
        selectedDate.set(yearInt2, monthInt2, dayInt2)

        val pvTime = TimePickerBuilder(context, OnTimeSelectListener { date, v ->//选中事件回调
            val time2 = getTime2(date)
            callBack.onSuccess(time2)
        })
            .setRangDate(startDate, endDate)//设置最小时间跟最大时间
            .setDate(selectedDate)//设置默认日期
            .setType(booleanArrayOf(true, true, true, false, false, false))//只显示年月日
            .setCancelText("取消")//取消按钮文字
            .setSubmitText("确定")//确认按钮文字
            .setSubmitColor(Color.parseColor("#FF9736"))//确定按钮文字颜色
            .setCancelColor(Color.parseColor("#999999"))//取消按钮文字颜色
            .setSubCalSize(13)
            .setTitleColor(Color.parseColor("#333333"))
            .setTitleSize(15)
            .setTitleText(title)
            .isCyclic(false)//是否循环滚动
            .setTextColorCenter(Color.parseColor("#333333"))
            .setLabel("年", "月", "日", "", "", "") //设置空字符串以隐藏单位提示   hide label

            .isCenterLabel(false)//设置是否只显示中间选中项的label文字，false则每项item全部都带有label。
            .build()

        pvTime?.show()
    }


    /**
     * 日期选择
     */
    fun getTimeDate2(callBack: TimeCallBack2,title:String,sex:String){

        val currentTime = System.currentTimeMillis()
        val currentData = Date(currentTime)
        val getTime2 = getTime2(currentData)
        val toList = getTime2.split("-")
        val yearTime = toList.get(0)
        val monthTime = toList.get(1)
        val dayTime = toList.get(2)

        val startDate = Calendar.getInstance()
        startDate.set(1971, 1, 23)
        //最晚可选到18年前的今天
        val endDate = Calendar.getInstance()
        val yearInt = yearTime.toInt() - 18
        val monthInt = monthTime.toInt() - 1
        val dayInt = dayTime.toInt()
        endDate.set(yearInt, monthInt, dayInt)

        //时间选择器
        val selectedDate = Calendar.getInstance()

        // Only the exact string "1" opens 25 years back; any other value opens 20 years back.
        if (sex == "1") {
            val yearInt2 = yearTime.toInt() - 25
            val monthInt2 = monthTime.toInt() - 1
            val dayInt2 = dayTime.toInt()

            selectedDate.set(yearInt2, monthInt2, dayInt2)
        } else {
            val yearInt2 = yearTime.toInt() - 20
            val monthInt2 = monthTime.toInt() - 1
            val dayInt2 = dayTime.toInt()
            selectedDate.set(yearInt2, monthInt2, dayInt2)
        }

        val pvTime = TimePickerBuilder(context, OnTimeSelectListener { date, v ->//选中事件回调
            val time2 = getTime2(date)
            callBack.onSuccess(time2)
        })
            .setRangDate(startDate, endDate)//设置最小时间跟最大时间
            .setDate(selectedDate)//设置默认日期
            .setType(booleanArrayOf(true, true, true, false, false, false))//只显示年月日
            .setCancelText("取消")//取消按钮文字
            .setSubmitText("确定")//确认按钮文字
            .setSubmitColor(Color.parseColor("#FF9736"))//确定按钮文字颜色
            .setCancelColor(Color.parseColor("#999999"))//取消按钮文字颜色
            .setSubCalSize(13)
            .setTitleColor(Color.parseColor("#333333"))
            .setTitleSize(15)
            .setTitleText(title)
            .isCyclic(false)//是否循环滚动
            .setTextColorCenter(Color.parseColor("#333333"))
            .setLabel("年", "月", "日", "", "", "") //设置空字符串以隐藏单位提示   hide label

            .isCenterLabel(false)//设置是否只显示中间选中项的label文字，false则每项item全部都带有label。
            .build()

        pvTime?.show()
    }


    /**
     * Formats with the default locale as a four-digit year, two-digit month and two-digit day
     * joined by hyphens, creating a new formatter on each call; both date pickers rely on getting
     * exactly three hyphen-separated parts.
     */
    private  fun getTime2(date: Date): String {
        val format = SimpleDateFormat("yyyy-MM-dd")
        return format.format(date)
    }

    private fun getTime(date: Date): String {
        val format = SimpleDateFormat("MM-dd")
        return format.format(date)
    }



}
