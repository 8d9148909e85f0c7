// Stand-in for JVerification's sign-in page events (a carrier sign-in service that is not served).
package cn.jiguang.verifysdk.api;

public abstract class AuthPageEventListener {
    public abstract void onEvent(int cmd, String msg);
}
