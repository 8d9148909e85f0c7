/*
 * Chronometer that passes VISIBLE to the superclass whatever window visibility it actually
 * receives, so the base class treats its window as always shown.
 */
package com.dorromex.yiguo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Chronometer;

public class MyChronometer extends Chronometer {
    public MyChronometer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MyChronometer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyChronometer(Context context) {
        super(context);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        //让计时器始终可见
        super.onWindowVisibilityChanged(View.VISIBLE);
    }

}
