/*
 * Draws a row of page dots centred in the view and keeps them in step with a pager through the
 * IPagerNavigator callbacks. onPageScrolled and onPageSelected only store the page and offset and
 * invalidate. onDraw then asks selection for each dot's weight, which sets both its radius and its
 * colour. centerX serves both drawing and tap hit testing, so a tap lands on the dot drawn under
 * it.
 */
package com.dorromex.yiguo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;
import net.lucode.hackware.magicindicator.buildins.UIUtil;

/**
 * Page dots for a MagicIndicator: one circle per page, the current one drawn larger in its own
 * colour, growing and shrinking as the pager scrolls; a tapped circle is reported to the listener.
 */
public class ScaleCircleNavigator extends View implements IPagerNavigator {

    public interface OnCircleClickListener {
        void onClick(int index);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int minRadius;
    private final int maxRadius;
    private final int spacing;
    private int circleCount;
    private int normalCircleColor = Color.LTGRAY;
    private int selectedCircleColor = Color.GRAY;
    private int scrollPosition;
    private float scrollOffset;
    private OnCircleClickListener circleClickListener;

    public ScaleCircleNavigator(Context context) {
        super(context);
        minRadius = UIUtil.dip2px(context, 3);
        maxRadius = UIUtil.dip2px(context, 4);
        spacing = UIUtil.dip2px(context, 8);
    }

    public void setCircleCount(int count) {
        circleCount = count;
    }

    public void setNormalCircleColor(int color) {
        normalCircleColor = color;
        invalidate();
    }

    public void setSelectedCircleColor(int color) {
        selectedCircleColor = color;
        invalidate();
    }

    public void setCircleClickListener(OnCircleClickListener listener) {
        circleClickListener = listener;
    }

    private float centerX(int index) {
        // Every slot is a full maxRadius diameter whatever the dot's drawn size, so dots don't
        // shift as they grow. With 3 dots, maxRadius 8 and spacing 16 px the row is 80 px wide; in
        // a 200 px view dot 0 sits at 60 + 8 = 68 and dot 1 at 100.
        float total = circleCount * 2 * maxRadius + (circleCount - 1) * spacing;
        return (getWidth() - total) / 2 + maxRadius + index * (2 * maxRadius + spacing);
    }

    /** How selected circle index is, from 0 (not at all) to 1, following the scroll. */
    private float selection(int index) {
        if (index == scrollPosition) {
            // Scrolling from page 2 towards 3 at offset 0.3 gives dot 2 a weight of 0.7 and dot 3
            // a weight of 0.3; every other dot gets 0.
            return 1 - scrollOffset;
        }
        return index == scrollPosition + 1 ? scrollOffset : 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getHeight() / 2f;
        for (int i = 0; i < circleCount; i++) {
            float s = selection(i);
            // The colour switches once a dot is at least half selected, instead of blending.
            paint.setColor(s >= 0.5f ? selectedCircleColor : normalCircleColor);
            // If the radii come to 6 and 8 px, a weight of 0.7 draws a radius of 6 + 2 × 0.7 = 7.4
            // px.
            canvas.drawCircle(centerX(i), cy, minRadius + (maxRadius - minRadius) * s, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (circleClickListener == null) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            for (int i = 0; i < circleCount; i++) {
                // Only x is tested: each zone reaches half the gap on either side, so neighbouring
                // zones meet, and the first match wins.
                if (Math.abs(event.getX() - centerX(i)) <= maxRadius + spacing / 2f) {
                    circleClickListener.onClick(i);
                    break;
                }
            }
        }
        // Consuming every event, ACTION_DOWN included, is what lets the view receive the later
        // ACTION_UP.
        return true;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        scrollPosition = position;
        scrollOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        scrollPosition = position;
        scrollOffset = 0;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onAttachToMagicIndicator() {
    }

    @Override
    public void onDetachFromMagicIndicator() {
    }

    @Override
    public void notifyDataSetChanged() {
        invalidate();
    }
}
