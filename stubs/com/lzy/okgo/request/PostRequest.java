// Stand-in for OkGo's POST request (com.lzy.okgo is not served): the parameters go as a form body.
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

import okhttp3.FormBody;
import okhttp3.RequestBody;

import java.util.Map;

public class PostRequest<T> extends Request<T, PostRequest<T>> {
    public PostRequest(String url) {
        super(url);
    }

    @Override
    protected okhttp3.Request buildRequest() {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> e : params.urlParamsMap.entrySet()) form.add(e.getKey(), e.getValue());
        RequestBody body = form.build();
        return new okhttp3.Request.Builder().url(url).tag(tag).post(body).build();
    }
}
