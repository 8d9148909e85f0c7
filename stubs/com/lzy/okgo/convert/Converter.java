// Stand-in for OkGo's converter contract (com.lzy.okgo is not served).
package com.lzy.okgo.convert;

public interface Converter<T> {
    T convertResponse(okhttp3.Response response) throws Throwable;
}
