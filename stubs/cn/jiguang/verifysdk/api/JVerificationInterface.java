// Stand-in for JVerification, the carrier's one-tap sign-in (a sign-in service that can't be had
// here): one-tap sign-in is never available on this machine, so the app takes its SMS sign-in.
package cn.jiguang.verifysdk.api;

import android.content.Context;

public class JVerificationInterface {
    /** The code the service gives when one-tap sign-in can't be used. */
    public static final int UNAVAILABLE = 6001;

    public static void init(Context context, RequestCallback<String> callback) {
        callback.onResult(UNAVAILABLE, "one-tap sign-in is not available");
    }

    public static boolean checkVerifyEnable(Context context) {
        return false;
    }

    public static void setCustomUIWithConfig(JVerifyUIConfig config) {
    }

    public static void loginAuth(Context context, boolean autoFinish, VerifyListener listener,
                                 AuthPageEventListener events) {
        listener.onResult(UNAVAILABLE, "one-tap sign-in is not available", "");
    }
}
