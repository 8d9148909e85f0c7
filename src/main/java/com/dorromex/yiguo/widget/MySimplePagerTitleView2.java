/*
 * Only passes the context through; all tab behaviour is inherited.
 */
package com.dorromex.yiguo.widget;

import android.content.Context;

/**
 * The base of the second title style (MyPagerTitleView2); it behaves as MySimplePagerTitleView.
 */
public class MySimplePagerTitleView2 extends MySimplePagerTitleView {
    public MySimplePagerTitleView2(Context context) {
        super(context);
    }
}
