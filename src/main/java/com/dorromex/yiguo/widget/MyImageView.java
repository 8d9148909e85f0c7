/*
 * Image view that calls an optional listener each time a touch ends with ACTION_UP, then hands the
 * event to the normal image view handling.
 */
package com.dorromex.yiguo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

public class MyImageView extends AppCompatImageView {

    private UpListener mlistener;

    public MyImageView(Context context) {
        this(context, null);
    }


    public MyImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action=event.getAction();
        // getAction is compared unmasked, so secondary-pointer actions match no case; down and
        // move do nothing.
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
                // No listener set means a release does nothing extra.
                if (mlistener != null) {
                    mlistener.actionUp();
                }
                break;
        }
        // Passing the event on keeps the view's own press and click handling.
        return super.onTouchEvent(event);
    }

    /**
     * 触摸事件监听
     */
    public interface UpListener {

        public void actionUp();

    }

    /**
     * 设置触摸监听
     */
    public void setOnUpListener(UpListener listener) {
        // Replaces any earlier listener; null turns the callback off.
        this.mlistener = listener;

    }
}
