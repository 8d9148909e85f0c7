// Stand-in for the app's backend server (not in this repository), in-memory, for tests and the start command: one API request.
package com.dorromex.yiguo.server;

import java.util.Collections;
import java.util.Map;

/**
 * One API request as a handler sees it: the endpoint key "Module/action", the parameters (form
 * body, query string and ThinkPHP-style path pairs such as /id/4, merged) and the signed-in user.
 */
public final class ApiCall {
    private final BackendServer server;
    private final String endpoint;
    private final Map<String, String> params;

    ApiCall(BackendServer server, String endpoint, Map<String, String> params) {
        this.server = server;
        this.endpoint = endpoint;
        this.params = params;
    }

    public BackendServer server() {
        return server;
    }

    /** "Module/action" as registered, e.g. "Public/login". */
    public String endpoint() {
        return endpoint;
    }

    public Map<String, String> params() {
        return Collections.unmodifiableMap(params);
    }

    public boolean has(String name) {
        return params.containsKey(name);
    }

    /** The parameter trimmed, or "" when it is absent. */
    public String param(String name) {
        String value = params.get(name);
        return value == null ? "" : value.trim();
    }

    /** The parameter trimmed; an absent or blank one fails with the given info. */
    public String required(String name, String infoWhenMissing) {
        String value = param(name);
        if (value.isEmpty()) {
            throw ApiReply.fail(infoWhenMissing);
        }
        return value;
    }

    /**
     * The user the form field token belongs to. A missing, unknown or replaced token fails with
     * status 99, which makes the app sign out and open its sign-in screen; a user the operators
     * asked to re-authenticate fails with status 88 (see BackendServer.requireReauthentication).
     */
    public User user() {
        User user = server.users().byToken(param("token"));
        if (user == null) {
            throw ApiReply.status(ApiReply.TOKEN_INVALID, "登录已失效，请重新登录");
        }
        if (user.disabled) {
            throw ApiReply.status(ApiReply.TOKEN_INVALID, "账号已被禁用");
        }
        if (user.mustReauthenticate && !endpoint.regionMatches(true, 0, "RealAuth/", 0, 9)) {
            throw ApiReply.status(ApiReply.REAUTHENTICATE, "请重新进行真人认证");
        }
        return user;
    }
}
