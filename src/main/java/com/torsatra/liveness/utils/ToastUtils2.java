/*
 * Cancels the stored toast when one is present; otherwise does nothing.
 */
package com.torsatra.liveness.utils;

import android.widget.Toast;

public final class ToastUtils2 {
    private static Toast toast;

    public static void cancelToast() {
        if (toast != null) {
            toast.cancel();
        }
    }

}
