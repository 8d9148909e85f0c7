// Stand-in for JVerification's sign-in listener (a carrier sign-in service that is not served).
package cn.jiguang.verifysdk.api;

public interface VerifyListener {
    void onResult(int code, String content, String operator);
}
