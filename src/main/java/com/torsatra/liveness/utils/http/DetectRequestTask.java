/*
 * A Runnable that POSTs a body with a fixed timeout and passes the HttpResult to an optional
 * callback; it starts no thread, so it runs wherever run() is called.
 */
package com.torsatra.liveness.utils.http;

/**
 * 检测请求任务
 *
 */

public final class DetectRequestTask implements Runnable {

    private final String url;
    private final String body;
    private final int timeoutMillis;
    private final AsyncRequest.ResponseCallback callback;

    public DetectRequestTask(String url, String body, AsyncRequest.ResponseCallback callback) {
        this.url = url;
        this.body = body;
        // 15 * 1000 = 15000 ms, and no constructor accepts another value.
        this.timeoutMillis = 15 * 1000; // 默认15秒
        this.callback = callback;
    }

    @Override
    public void run() {
        final HttpResult result = HttpUtil.sendPostWithTimeout(url,body,timeoutMillis);
        if (callback != null) {
            callback.onResult(result);
        }
    }

}
