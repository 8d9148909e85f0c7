/*
 * ViewPager that reports down, move and up touches to an optional listener, with coordinates on
 * move, and then lets ViewPager handle paging as usual. Only events that reach this view's
 * onTouchEvent are reported.
 */
package com.dorromex.yiguo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

public class MyViewPager extends ViewPager {

    private TouchListener mlistener;

    public MyViewPager(@NonNull Context context) {
        super(context);
    }

    public MyViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // getAction is compared unmasked, so secondary-pointer actions match no case and are not
        // reported.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                if (mlistener != null) {
                    mlistener.actionDown();
                }

                break;
            case MotionEvent.ACTION_MOVE:
                if (mlistener != null) {
                    // Coordinates are relative to this view and come from the event's first
                    // pointer.
                    mlistener.actionMove(event.getX(), event.getY());
                }

                break;
            case MotionEvent.ACTION_UP:
                if (mlistener != null) {
                    mlistener.actionUp();
                }
                break;
        }
        // The listener has already seen each event before the pager handles it.
        return super.onTouchEvent(event);


    }

    /**
     * 触摸事件监听
     */
    public interface TouchListener {

        public void actionDown();

        public void actionMove(float currentX, float currentY);

        public void actionUp();

    }

    /**
     * 设置触摸监听
     */
    public void setTouchListener(TouchListener listener) {
        // Replaces any earlier listener; null stops the callbacks.
        this.mlistener = listener;

    }
}
