/*
 * Custom toggle view that draws one of two bitmaps: the focus image while selected, the normal
 * image otherwise. The one- and two-argument constructors chain to the three-argument one, which
 * reads both image resource ids and the starting selected and clickable flags (each defaulting to
 * true) from the MyCheckBox styleable. The view sizes itself to the normal bitmap, and a
 * touch-down flips the selection when clicking is allowed, then redraws.
 */
package com.dorromex.yiguo.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.dorromex.yiguo.R;

public class MyCheckBox extends View {
    private Bitmap mStartNomal;
    private Bitmap mStartFocus;
    private boolean isSelect = true;//是否被选中
    private boolean isClick = true;//是否可以点击

    public boolean isSelect() {
        return isSelect;
    }

    /**
     * Sets state even when isClick is false, and redraws at once.
     */
    public void setSelect(boolean select) {
        isSelect = select;
        invalidate();

    }

    public MyCheckBox(Context context) {
        this(context, null);
    }

    public MyCheckBox(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyCheckBox(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MyCheckBox);
        //获取AttributeSet的属性值
        int startnomal = typedArray.getResourceId(1, 0);
        int startfocus = typedArray.getResourceId(0, 0);
        isSelect = typedArray.getBoolean(2, isSelect);
        isClick = typedArray.getBoolean(3, isClick);

        //实例化资源文件
        mStartNomal = BitmapFactory.decodeResource(getResources(), startnomal);
        mStartFocus = BitmapFactory.decodeResource(getResources(), startfocus);


    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The parent's size limits are ignored; the measured size is exactly the normal bitmap's
        // width and height.
        int height = mStartNomal.getHeight();
        setMeasuredDimension(mStartNomal.getWidth(), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn while the focus bitmap is absent; otherwise the state picks the bitmap,
        // drawn at the top-left corner.
        if (mStartFocus != null) {
            if (isSelect) {

                canvas.drawBitmap(mStartFocus, 0, 0, null);
            } else {

                canvas.drawBitmap(mStartNomal, 0, 0, null);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Toggles on press rather than release, once per gesture; with isClick false the
                // state stays as it is.
                if (isClick) {
                    isSelect = isSelect ? false : true;

                    invalidate();
                }
                break;

            default:
                break;
        }

        // The event is still handed to View's default handling after the toggle.
        return super.onTouchEvent(event);
    }
}
