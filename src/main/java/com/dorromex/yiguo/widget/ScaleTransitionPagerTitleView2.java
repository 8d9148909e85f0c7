/*
 * Applies the same scaling as ScaleTransitionPagerTitleView, but over
 * MyColorTransitionPagerTitleView2's colour fade. The parent callback runs first, then both axes
 * are set to one scale.
 */
package com.dorromex.yiguo.widget;

import android.content.Context;

/**
 * A colour-blending tab title that also grows from mMinScale to full size as its tab is selected.
 */
public class ScaleTransitionPagerTitleView2 extends MyColorTransitionPagerTitleView2 {
    private float mMinScale = 0.75f;

    public ScaleTransitionPagerTitleView2(Context context) {
        super(context);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        super.onEnter(index, totalCount, enterPercent, leftToRight);
        setScale(mMinScale + (1.0f - mMinScale) * enterPercent);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        super.onLeave(index, totalCount, leavePercent, leftToRight);
        // At leavePercent 0.4 the scale is 1 − 0.25 × 0.4 = 0.9; at 1 it reaches mMinScale.
        setScale(1.0f + (mMinScale - 1.0f) * leavePercent);
    }

    private void setScale(float scale) {
        setScaleX(scale);
        setScaleY(scale);
    }
}
