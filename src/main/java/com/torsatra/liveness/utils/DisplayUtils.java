/*
 * Converts a fixed 140 dp to pixels for the device; a density of 3 gives 420.
 */
package com.torsatra.liveness.utils;

import android.content.Context;
import android.util.TypedValue;

public final class DisplayUtils {
    public static int dpToPx(Context cx){
        return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,140,cx.getResources().getDisplayMetrics());
    }
}
