/*
 * Runs each HTTP request on its own newly started thread and returns at once, so the HttpResult
 * reaches the callback on that worker thread, not the caller's.
 */
package com.torsatra.liveness.utils.http;

import java.util.Map;

/**
 * 请求工具
 *
 */

public final class AsyncRequest {

    public interface ResponseCallback {
        /**
         * 在请求线程中回调处理
         * @param result 请求结果
         */
        void onResult(HttpResult result);
    }

    /**
     * POSTs body to url; with a null callback the request is still sent but its result is dropped.
     */
    public static void fetchAsync(final String url, final String body, final ResponseCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final HttpResult result = HttpUtil.sendPost(url, body);
                if (callback != null) {
                    callback.onResult(result);
                }
            }
        }).start();
    }

    /**
     * Same pattern as fetchAsync, but issues a GET built from params instead of a POST body.
     */
    public static void fetchAsyncWithParams(final String url, final Map<String, String> params, final ResponseCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Note the argument order: params comes before url, unlike sendPost.
                final HttpResult result = HttpUtil.sendGet(params, url);
                if (callback != null) {
                    callback.onResult(result);
                }
            }
        }).start();
    }

}
