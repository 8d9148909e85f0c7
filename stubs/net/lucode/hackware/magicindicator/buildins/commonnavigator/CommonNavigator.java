// Stand-in for MagicIndicator (net.lucode.hackware is not served): the row-of-titles navigator.
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays the adapter's titles out in a row (scrollable, or sharing the width in adjust mode), keeps
 * their selection in step with the pager events it is given, and feeds the titles' positions and
 * those events to the indicator.
 */
public class CommonNavigator extends FrameLayout implements IPagerNavigator {
    private static final IPagerTitleView NO_TITLE = new IPagerTitleView() {
        @Override
        public void onSelected(int index, int totalCount) {
        }

        @Override
        public void onDeselected(int index, int totalCount) {
        }

        @Override
        public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        }

        @Override
        public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        }
    };

    /**
     * MagicIndicator's CommonNavigator also has getPagerTitleView, getTitleContainer and switches
     * for follow-touch, pivot scroll, smooth scroll, reselect-on-layout and indicator-on-top. This
     * stub has none of these and always scrolls the row with the touch, placing the scroll point
     * by scrollPivotX.
     */
    private CommonNavigatorAdapter adapter;
    private boolean adjustMode;
    private boolean skimOver;
    private float scrollPivotX = 0.5f;
    private int leftPadding;
    private int rightPadding;

    private HorizontalScrollView scrollView;
    private LinearLayout titleContainer;
    private IPagerIndicator indicator;
    private IPagerTitleView[] titles = new IPagerTitleView[0];
    /** How selected each title currently looks, 0 (not at all) to 1 (fully). */
    private float[] selectedness = new float[0];
    private final List<PositionData> positions = new ArrayList<>();

    private boolean attached;
    private int currentIndex;
    private int previousIndex;
    private int scrollState = ViewPager.SCROLL_STATE_IDLE;
    private float lastScrollPosition;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }
    };

    private final Runnable settleIfIdle = new Runnable() {
        @Override
        public void run() {
            if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
                settle();
            }
        }
    };

    public CommonNavigator(Context context) {
        super(context);
    }

    public CommonNavigatorAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        if (this.adapter == adapter) {
            return;
        }
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        notifyDataSetChanged();
    }

    public boolean isAdjustMode() {
        return adjustMode;
    }

    public boolean getAdjustMode() {
        return adjustMode;
    }

    public void setAdjustMode(boolean adjustMode) {
        this.adjustMode = adjustMode;
    }

    public boolean isSkimOver() {
        return skimOver;
    }

    public boolean getSkimOver() {
        return skimOver;
    }

    public void setSkimOver(boolean skimOver) {
        this.skimOver = skimOver;
    }

    public float getScrollPivotX() {
        return scrollPivotX;
    }

    public void setScrollPivotX(float scrollPivotX) {
        this.scrollPivotX = scrollPivotX;
    }

    public int getLeftPadding() {
        return leftPadding;
    }

    public void setLeftPadding(int leftPadding) {
        this.leftPadding = leftPadding;
    }

    public int getRightPadding() {
        return rightPadding;
    }

    public void setRightPadding(int rightPadding) {
        this.rightPadding = rightPadding;
    }

    @Override
    public void onAttachToMagicIndicator() {
        attached = true;
        build();
    }

    @Override
    public void onDetachFromMagicIndicator() {
        attached = false;
    }

    @Override
    public void notifyDataSetChanged() {
        if (attached) {
            build();
        }
    }

    private void build() {
        removeAllViews();
        scrollView = null;
        positions.clear();
        Context context = getContext();
        int count = adapter == null ? 0 : Math.max(0, adapter.getCount());
        currentIndex = Math.max(0, Math.min(currentIndex, count - 1));
        previousIndex = currentIndex;
        lastScrollPosition = currentIndex;

        Row row = new Row(context);
        titleContainer = new LinearLayout(context);
        titleContainer.setOrientation(LinearLayout.HORIZONTAL);
        titleContainer.setPadding(leftPadding, 0, rightPadding, 0);
        titles = new IPagerTitleView[count];
        selectedness = new float[count];
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = adapter.getTitleView(context, i);
            titles[i] = title != null ? title : NO_TITLE;
            // A title that is no View still takes a slot, so child i stays title i.
            View view = title instanceof View ? (View) title : new View(context);
            // Adjust mode gives every title weight 1 here, while MagicIndicator takes each title's
            // weight from the adapter's getTitleWeight.
            LinearLayout.LayoutParams lp = adjustMode
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            titleContainer.addView(view, lp);
        }
        indicator = adapter == null ? null : adapter.getIndicator(context);
        if (indicator instanceof View) {
            row.addView((View) indicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        row.addView(titleContainer, 0, new LayoutParams(
                adjustMode ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));

        if (adjustMode) {
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } else {
            scrollView = new HorizontalScrollView(context);
            scrollView.setHorizontalScrollBarEnabled(false);
            scrollView.setOverScrollMode(OVER_SCROLL_NEVER);
            scrollView.addView(row, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }

        for (int i = 0; i < count; i++) {
            if (i == currentIndex) {
                titles[i].onSelected(i, count);
                titles[i].onEnter(i, count, 1f, true);
                selectedness[i] = 1f;
            } else {
                titles[i].onDeselected(i, count);
                titles[i].onLeave(i, count, 1f, true);
                selectedness[i] = 0f;
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (titleContainer == null) {
            return;
        }
        positions.clear();
        for (int i = 0; i < titleContainer.getChildCount(); i++) {
            View v = titleContainer.getChildAt(i);
            PositionData data = new PositionData();
            data.mLeft = v.getLeft();
            data.mTop = v.getTop();
            data.mRight = v.getRight();
            data.mBottom = v.getBottom();
            positions.add(data);
        }
        if (indicator != null) {
            indicator.onPositionDataProvide(positions);
        }
        if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
            if (indicator != null) {
                indicator.onPageScrolled(currentIndex, 0f, 0);
            }
            scrollTitles(currentIndex, 0f);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        int count = titles.length;
        if (count == 0) {
            return;
        }
        float scrollPosition = position + positionOffset;
        boolean leftToRight = scrollPosition >= lastScrollPosition;
        lastScrollPosition = scrollPosition;
        boolean jumping = scrollState == ViewPager.SCROLL_STATE_SETTLING
                && Math.abs(currentIndex - previousIndex) > 1;
        for (int i = 0; i < count; i++) {
            float s = 0f;
            if (i == position) {
                s = 1f - positionOffset;
            } else if (i == position + 1) {
                s = positionOffset;
            }
            if (jumping && !skimOver && i != currentIndex && i != previousIndex) {
                s = 0f;
            }
            setSelectedness(i, s, leftToRight);
        }
        if (indicator != null) {
            indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
        scrollTitles(position, positionOffset);
    }

    @Override
    public void onPageSelected(int position) {
        int count = titles.length;
        if (count == 0) {
            currentIndex = position;
            return;
        }
        position = Math.max(0, Math.min(position, count - 1));
        if (position != currentIndex) {
            previousIndex = currentIndex;
            currentIndex = position;
            titles[previousIndex].onDeselected(previousIndex, count);
            titles[currentIndex].onSelected(currentIndex, count);
        }
        if (indicator != null) {
            indicator.onPageSelected(position);
        }
        if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
            removeCallbacks(settleIfIdle);
            post(settleIfIdle);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        scrollState = state;
        if (indicator != null) {
            indicator.onPageScrollStateChanged(state);
        }
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            settle();
        }
    }

    /** Shows the current title as fully selected and all others as not, with nothing in between. */
    private void settle() {
        previousIndex = currentIndex;
        boolean leftToRight = currentIndex >= lastScrollPosition;
        lastScrollPosition = currentIndex;
        for (int i = 0; i < titles.length; i++) {
            setSelectedness(i, i == currentIndex ? 1f : 0f, leftToRight);
        }
        if (indicator != null && !positions.isEmpty()) {
            indicator.onPageScrolled(currentIndex, 0f, 0);
        }
        scrollTitles(currentIndex, 0f);
    }

    private void setSelectedness(int index, float value, boolean leftToRight) {
        float old = selectedness[index];
        if (old == value) {
            return;
        }
        selectedness[index] = value;
        if (value > old) {
            titles[index].onEnter(index, titles.length, value, leftToRight);
        } else {
            titles[index].onLeave(index, titles.length, 1f - value, leftToRight);
        }
    }

    /** Scrolls the row so the point between two titles sits at scrollPivotX of the visible width. */
    private void scrollTitles(int position, float offset) {
        if (scrollView == null || positions.isEmpty()) {
            return;
        }
        int last = positions.size() - 1;
        PositionData current = positions.get(Math.max(0, Math.min(position, last)));
        PositionData next = positions.get(Math.max(0, Math.min(position + 1, last)));
        float center = current.horizontalCenter() + (next.horizontalCenter() - current.horizontalCenter()) * offset;
        scrollView.scrollTo((int) (center - scrollView.getWidth() * scrollPivotX), 0);
    }

    /** Sizes itself by the title row and stretches the indicator over exactly that area. */
    private final class Row extends FrameLayout {
        Row(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            titleContainer.measure(
                    getChildMeasureSpec(widthMeasureSpec, 0, titleContainer.getLayoutParams().width),
                    getChildMeasureSpec(heightMeasureSpec, 0, titleContainer.getLayoutParams().height));
            int width = titleContainer.getMeasuredWidth();
            int height = titleContainer.getMeasuredHeight();
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child != titleContainer) {
                    child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
                }
            }
            setMeasuredDimension(width, height);
        }
    }
}
