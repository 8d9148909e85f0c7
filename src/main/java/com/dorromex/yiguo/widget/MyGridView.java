/*
 * GridView that measures the height of all its rows instead of fitting the height its parent
 * offers.
 */
package com.dorromex.yiguo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class MyGridView extends GridView {


    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public MyGridView(Context context) {
        super(context);

    }

    public MyGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    /**
     * Integer.MAX_VALUE >> 2 is the largest size that fits in a MeasureSpec's 30-bit size field;
     * with AT_MOST the grid takes whatever height its rows need.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        //重写onMeasure 告诉系统 gridview的大小
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST));
    }





}
