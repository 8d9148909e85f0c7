// Stand-in for JVerification, the carrier's one-tap sign-in (a sign-in service that can't be had
// here): it is available only when the system property yiguo.phone names this device's number;
// loginAuth then hands code 6000 with the token "jv-<number>", which the replacement backend's
// Public/one_click_login resolves to that number. Without the property it is never available.
package cn.jiguang.verifysdk.api;

import android.content.Context;

public class JVerificationInterface {
    public static final String PHONE_PROPERTY = "yiguo.phone";
    public static final String TOKEN_PREFIX = "jv-";
    public static final int INIT_OK = 8000;
    public static final int TOKEN_OK = 6000;
    /** The code the service gives when one-tap sign-in can't be used. */
    public static final int UNAVAILABLE = 6001;

    private static String phone() {
        String phone = System.getProperty(PHONE_PROPERTY);
        return phone == null || phone.trim().isEmpty() ? null : phone.trim();
    }

    public static void init(Context context, RequestCallback<String> callback) {
        if (phone() != null) {
            callback.onResult(INIT_OK, "init success");
        } else {
            callback.onResult(UNAVAILABLE, "one-tap sign-in is not available");
        }
    }

    public static boolean checkVerifyEnable(Context context) {
        return phone() != null;
    }

    /**
     * Empty, so the config is dropped; in JVerification this sets the look of the sign-in page
     * that loginAuth shows.
     */
    public static void setCustomUIWithConfig(JVerifyUIConfig config) {
    }

    public static void loginAuth(Context context, boolean autoFinish, VerifyListener listener,
                                 AuthPageEventListener events) {
        // No sign-in page appears: the listener is called at once on the calling thread, where
        // JVerification calls it only after the user acts on its page.
        String phone = phone();
        if (phone == null) {
            listener.onResult(UNAVAILABLE, "one-tap sign-in is not available", "");
        } else {
            listener.onResult(TOKEN_OK, TOKEN_PREFIX + phone, "CM");
        }
    }
}
