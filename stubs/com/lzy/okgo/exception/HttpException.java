// Stand-in for OkGo's HTTP status failure (com.lzy.okgo is not served).
package com.lzy.okgo.exception;

public class HttpException extends RuntimeException {
    public HttpException(String message) {
        super(message);
    }
}
