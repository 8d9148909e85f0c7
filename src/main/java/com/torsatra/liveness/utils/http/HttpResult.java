/*
 * Mutable holder for a response's code, message and parsed JSON body, exposed as public fields
 * that start as null.
 */
package com.torsatra.liveness.utils.http;

import com.alibaba.fastjson.JSONObject;

/**
 * HttpResult
 *
 */

public final class HttpResult {

    /**
     * 状态码
     */
    public String code;

    /**
     * 消息
     */
    public String message;

    /**
     * Json 解析结果
     */
    public JSONObject json;

    public HttpResult() {
    }

    /**
     * 解析body
     * @param jsonString 返回的数据结果
     */
    public void parseJson(String jsonString) {
        // Overwrites any earlier json; code and message are left unchanged.
        json = JSONObject.parseObject(jsonString);

    }

}
