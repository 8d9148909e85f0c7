// Stand-in for CustomPopWindow (com.example.zhouwei.library is JitPack-only, not served): a builder over
// android.widget.PopupWindow that can dim the activity while the popup shows.
package com.example.zhouwei.library;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * A builder fills in a CustomPopWindow's content view, size and dimming choice, and create wraps
 * the view in a focusable PopupWindow with a transparent background that also closes on outside
 * touches. create must run before showing or dismissing. Before building, it detaches the view
 * from any old parent and fills a zero width or height from an unspecified measure. Showing dims
 * the host activity's window alpha when dimming is enabled, and closing the popup restores it to
 * 1.
 */
public class CustomPopWindow {
    private final Context context;
    private View contentView;
    private int width;
    private int height;
    private boolean backgroundDark;
    private float bgDarkAlpha = 0.7f;
    private PopupWindow popupWindow;

    private CustomPopWindow(Context context) {
        this.context = context;
    }

    public int getHeight() {
        return height;
    }

    public CustomPopWindow showAsDropDown(View anchor, int xOff, int yOff) {
        popupWindow.showAsDropDown(anchor, xOff, yOff);
        dimBackground(true);
        return this;
    }

    public CustomPopWindow showAtLocation(View parent, int gravity, int x, int y) {
        popupWindow.showAtLocation(parent, gravity, x, y);
        dimBackground(true);
        return this;
    }

    public void dissmiss() {
        popupWindow.dismiss();
    }

    private void dimBackground(boolean dim) {
        Activity activity = activityOf(context);
        if (!backgroundDark || activity == null) return;
        Window window = activity.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = dim ? bgDarkAlpha : 1f;
        window.setAttributes(lp);
    }

    private static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public static class PopupWindowBuilder {
        private final CustomPopWindow pop;

        public PopupWindowBuilder(Context context) {
            pop = new CustomPopWindow(context);
        }

        public PopupWindowBuilder setView(View view) {
            pop.contentView = view;
            return this;
        }

        /** Width and height in px, or a ViewGroup.LayoutParams constant. */
        public PopupWindowBuilder size(int width, int height) {
            pop.width = width;
            pop.height = height;
            return this;
        }

        public PopupWindowBuilder enableBackgroundDark(boolean dark) {
            pop.backgroundDark = dark;
            return this;
        }

        /** Alpha of the activity behind the popup, 0 (black) to 1 (unchanged). */
        public PopupWindowBuilder setBgDarkAlpha(float alpha) {
            pop.bgDarkAlpha = alpha;
            return this;
        }

        /** Builds the popup; with no size set it takes its content's measured size. */
        public CustomPopWindow create() {
            View view = pop.contentView;
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            if (pop.width == 0 || pop.height == 0) {
                view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                if (pop.width == 0) pop.width = view.getMeasuredWidth();
                if (pop.height == 0) pop.height = view.getMeasuredHeight();
            }
            PopupWindow window = new PopupWindow(view, pop.width, pop.height, true);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setOutsideTouchable(true);
            window.setOnDismissListener(() -> pop.dimBackground(false));
            pop.popupWindow = window;
            return pop;
        }
    }
}
