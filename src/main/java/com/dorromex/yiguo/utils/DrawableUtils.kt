/*
 * Places a drawable resource on one side of a TextView, chosen by a position code.
 */
package com.dorromex.yiguo.utils

import android.content.Context
import android.widget.TextView

object DrawableUtils {
    /**
     * 因为我们广泛使用TextView 因此把设置drawable封装为单独方法
     * <p>根据位置position设置图片左，上，右，下显示</p>
     * @param image  图片
     * @param textView
     * @param position 0 设置图片无边界显示位置在左边以此顺1上2右3下
     */
    fun setTextImage(context: Context,image:Int,textView:TextView,position:Int){
       // Loaded through Resources.getDrawable without a theme.
       var drawable=context.resources.getDrawable(image)
        //此处一定要写setBounds 否则图片不显示
        drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        // Each case clears the other three sides; a position outside 0 to 3, such as 4, matches no
        // branch and leaves the TextView unchanged.
        when(position){
            0->{
                textView.setCompoundDrawables(drawable, null, null, null);
            }

            1->{
                textView.setCompoundDrawables(null, drawable, null, null);
            }
            2->{
                textView.setCompoundDrawables(null, null, drawable, null);
            }
            3->{
                textView.setCompoundDrawables(null, null, null, drawable);
            }
        }
    }
}
