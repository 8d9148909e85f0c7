/*
 * Pager tab title that blends its text color between the superclass's normal and selected colors
 * as pages scroll.
 */
package com.dorromex.yiguo.widget;

import android.content.Context;
import android.graphics.Typeface;

import net.lucode.hackware.magicindicator.buildins.ArgbEvaluatorHolder;

public class MyColorTransitionPagerTitleView2 extends MySimplePagerTitleView2 {

    public MyColorTransitionPagerTitleView2(Context context) {
        super(context);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        // Blends from selected to normal: leavePercent 0 gives the selected color, 1 the normal
        // one, 0.5 each ARGB channel halfway.
        setTextColor(ArgbEvaluatorHolder.eval(leavePercent, mSelectedColor, mNormalColor));
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        // Mirror of onLeave, so enterPercent 1 ends on the selected color.
        setTextColor(ArgbEvaluatorHolder.eval(enterPercent, mNormalColor, mSelectedColor));
    }

    @Override
    public void onSelected(int index, int totalCount) {
        // Both selection states set the same bold sans-serif face here, leaving color as the only
        // difference this class applies.
        setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
    }
}
