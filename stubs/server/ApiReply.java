// Stand-in for the app's backend server (not in this repository), in-memory, for tests and the start command: the reply envelope.
package com.dorromex.yiguo.server;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One reply of the backend: the JSON envelope {status, info, data} the app's JsonCallbacks read,
 * or an HTML page. status 1 is success, 99 "token invalid" (the app signs out), 88 "re-authenticate",
 * -1 an error whose info the app shows as a toast. A Void reply has no data key; a data reply must
 * carry exactly the object or array the app's bean expects (never PHP's [] for an empty object).
 */
public final class ApiReply {
    public static final int OK = 1;
    public static final int ERROR = -1;
    public static final int TOKEN_INVALID = 99;
    public static final int REAUTHENTICATE = 88;

    final int status;
    final String info;
    final Object data;
    final boolean hasData;
    final String html;

    private ApiReply(int status, String info, Object data, boolean hasData, String html) {
        this.status = status;
        this.info = info == null ? "" : info;
        this.data = data;
        this.hasData = hasData;
        this.html = html;
    }

    /** Success without data, for the app's BaseResponse<Void> calls. */
    public static ApiReply ok(String info) {
        return new ApiReply(OK, info, null, false, null);
    }

    /** Success with data (a Map or List for a bean or list, a String for a plain string). */
    public static ApiReply data(String info, Object data) {
        if (data == null) {
            throw new IllegalArgumentException("a data reply needs data");
        }
        return new ApiReply(OK, info, data, true, null);
    }

    public static ApiReply data(Object data) {
        return data("请求成功", data);
    }

    /** An HTML page instead of the JSON envelope (the article pages the app's WebView loads). */
    public static ApiReply html(String page) {
        return new ApiReply(OK, "", null, false, page);
    }

    /** An error shown to the user: throw the result from a handler. */
    public static Failure fail(String info) {
        return new Failure(ERROR, info);
    }

    /** Any other status, e.g. TOKEN_INVALID or REAUTHENTICATE. */
    public static Failure status(int status, String info) {
        return new Failure(status, info);
    }

    public int status() {
        return status;
    }

    public String info() {
        return info;
    }

    public Object data() {
        return data;
    }

    Map<String, Object> envelope() {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("status", status);
        body.put("info", info);
        if (hasData) {
            body.put("data", data);
        }
        return body;
    }

    /**
     * Builds a JSON object from key/value pairs, in order. A null value is written as "" because
     * the app's beans declare their fields non-null.
     */
    public static Map<String, Object> obj(Object... keysAndValues) {
        if (keysAndValues.length % 2 != 0) {
            throw new IllegalArgumentException("keys and values must pair up");
        }
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            Object value = keysAndValues[i + 1];
            map.put(String.valueOf(keysAndValues[i]), value == null ? "" : value);
        }
        return map;
    }

    /** A reply other than success, thrown by a handler and turned into the envelope by the server. */
    public static final class Failure extends RuntimeException {
        private static final long serialVersionUID = 1L;
        private final int status;

        Failure(int status, String info) {
            super(info == null ? "" : info);
            this.status = status;
        }

        public int status() {
            return status;
        }

        ApiReply reply() {
            return new ApiReply(status, getMessage(), null, false, null);
        }
    }
}
