// Stand-in for the Baidu map SDK's initializer (the Baidu map SDK is not served): nothing to set up.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    /**
     * Does nothing here, while the Baidu map SDK sets itself up in this call.
     */
    public static void initialize(Context context) {
    }
}
