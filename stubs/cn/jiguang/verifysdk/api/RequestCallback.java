// Stand-in for JVerification's result callback (a carrier sign-in service that is not served).
package cn.jiguang.verifysdk.api;

public interface RequestCallback<T> {
    void onResult(int code, T msg);
}
