// Stand-in for the app's backend server (not in this repository), in-memory, for tests and the start command.
package com.dorromex.yiguo.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * The app's backend as one HTTP server on 127.0.0.1, all state in memory per instance. It runs on
 * its own small HTTP/1.1 listener (see {@link HttpListener}): the JDK's HttpServer refuses the
 * app's //Api/... request targets.
 * <p>
 * API calls are POSTs with form bodies to /index.php//Api/Module/action, /index.php/Api/Module/action
 * or //Api/Module/action on any host name: the path is normalised to Api/Module/action (repeated
 * "/" collapsed, an optional index.php/ dropped, Module/action matched case-insensitively), and
 * further segments are ThinkPHP-style parameter pairs (/id/4 gives id=4). Every other path is the
 * OSS object store (see {@link ObjectStore}).
 * <p>
 * Start it with {@link #start(int)} (0 for an ephemeral port) and stop it with {@link #stop()};
 * {@link #main} runs one from the command line (port from the first argument, else 8080; Gson on
 * the class path). An endpoint is a {@link Handler} registered under "Module/action" with
 * {@link #handle}: a group of endpoints is a class with a register(BackendServer) method (SignInApi,
 * ProfileApi, ...) listed in {@link #registerEndpoints()}; a test may also add one to a running
 * server. Handlers run one at a time, take the user with {@link ApiCall#user()} (status 99 for a bad
 * token), and return {@link ApiReply#ok}/{@link ApiReply#data} or throw {@link ApiReply#fail}.
 * SMS codes: see {@link SmsCodes} and {@link #smsCodeFor(String)}.
 */
public final class BackendServer {
    public static final int DEFAULT_PORT = 8080;

    /** One endpoint: reads the call, changes the state, returns the reply or throws ApiReply.fail(...). */
    public interface Handler {
        ApiReply handle(ApiCall call);
    }

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Map<String, Handler> handlers = new HashMap<>();
    private final Map<String, String> endpointNames = new LinkedHashMap<>();
    private final UserStore users = new UserStore();
    private final SmsCodes smsCodes = new SmsCodes();
    private final ObjectStore objects = new ObjectStore();
    private final List<Map<String, Object>> feedback = new ArrayList<>();
    private final ShowApi shows = new ShowApi();
    private final DateApi dates = new DateApi();
    private final CountDownLatch stopped = new CountDownLatch(1);
    private final Object lock = new Object();
    private volatile boolean logging = true;
    private volatile int appVersion;
    private HttpListener http;

    private BackendServer() {
        registerEndpoints();
    }

    /** Starts a server on 127.0.0.1 at the port (0 picks a free one). */
    public static BackendServer start(int port) throws IOException {
        BackendServer server = new BackendServer();
        server.listen(port);
        return server;
    }

    /** Starts a server on the port given as the first argument, or on DEFAULT_PORT, until killed. */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        final BackendServer server = start(port);
        Runtime.getRuntime().addShutdownHook(new Thread(new Runnable() {
            @Override
            public void run() {
                server.stop();
            }
        }));
        System.out.println("backend listening on " + server.baseUrl());
        server.stopped.await();
    }

    private void registerEndpoints() {
        new SignInApi().register(this);
        new ProfileApi().register(this);
        new SettingsApi().register(this);
        new LookupApi().register(this);
        new HomeApi().register(this);
        new MemberApi().register(this);
        new WalletApi().register(this);
        new FollowApi().register(this);
        new DynamicApi().register(this);
        dates.register(this);
        MessageApi.of(this).register(this);
        new MeApi().register(this);
        shows.register(this);
        Albums.of(this).register(this);
        new ChatApi().register(this);
    }

    /** Adds (or replaces) the endpoint "Module/action". */
    public void handle(String endpoint, Handler handler) {
        String name = endpoint.replaceFirst("^/*(?i:Api/)?", "");
        String key = name.toLowerCase(Locale.US);
        synchronized (lock) {
            handlers.put(key, handler);
            endpointNames.put(key, name);
        }
    }

    /** The handler of the endpoint "Module/action", or null. */
    Handler handler(String endpoint) {
        synchronized (lock) {
            return handlers.get(endpoint.toLowerCase(Locale.US));
        }
    }

    /** The registered endpoints, as "Module/action". */
    public List<String> endpoints() {
        synchronized (lock) {
            return new ArrayList<>(endpointNames.values());
        }
    }

    public int port() {
        return http.port();
    }

    /** http://127.0.0.1:PORT, the value for the system property yiguo.backend. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public synchronized void stop() {
        if (stopped.getCount() == 0) {
            return;
        }
        http.stop();
        stopped.countDown();
    }

    public UserStore users() {
        return users;
    }

    public ObjectStore objects() {
        return objects;
    }

    /** Programs and their sign-ups. */
    public ShowApi shows() {
        return shows;
    }

    /** Dates asked and answered. */
    public DateApi dates() {
        return dates;
    }

    SmsCodes smsCodes() {
        return smsCodes;
    }

    /** The SMS code last issued for the mobile and still valid, or null (see {@link SmsCodes}). */
    public String smsCodeFor(String mobile) {
        return smsCodes.current(mobile);
    }

    /** Feedback received through Feedback/feedback, oldest first. */
    public List<Map<String, Object>> feedback() {
        synchronized (lock) {
            return Collections.unmodifiableList(new ArrayList<>(feedback));
        }
    }

    void addFeedback(Map<String, Object> entry) {
        feedback.add(entry);
    }

    /**
     * Reviews a pending video verification (goddess / male god), as the operators would: the user's
     * is_woman becomes "1" when passed or "2" when refused.
     */
    public void reviewVideoAuthentication(String userId, boolean passed) {
        synchronized (lock) {
            User user = users.byId(userId);
            if (user == null || !"3".equals(user.isWoman)) {
                throw new IllegalStateException("no video verification under review for user " + userId);
            }
            user.isWoman = passed ? "1" : "2";
        }
    }

    /** The operators withdraw the user's real-person verification: calls answer 88 until it is passed again. */
    public void requireReauthentication(String userId) {
        synchronized (lock) {
            User user = users.byId(userId);
            if (user == null) {
                throw new IllegalStateException("no user " + userId);
            }
            user.isIdentity = "0";
            user.mustReauthenticate = true;
        }
    }

    /** The version code Public/version answers; the installed one (default 0) offers no update. */
    public void setAppVersion(int versionCode) {
        appVersion = versionCode;
    }

    int appVersion() {
        return appVersion;
    }

    /** Request and SMS-code lines on stderr; on by default. */
    public void setLogging(boolean on) {
        logging = on;
    }

    void log(String line) {
        if (logging) {
            System.err.println("[backend] " + line);
        }
    }

    private void listen(int port) throws IOException {
        http = new HttpListener(port, this::serve);
    }

    private HttpListener.Response serve(HttpListener.Request request) {
        try {
            String apiPath = apiPath(request.path);
            if (apiPath != null) {
                return serveApi(request, apiPath);
            }
            HttpListener.Response response = objects.serve(request);
            log(request.method + " " + request.path + " (Host " + request.header("Host") + ") -> " + response.status);
            return response;
        } catch (RuntimeException e) {
            log("error on " + request + ": " + e);
            e.printStackTrace();
            return json(500, ApiReply.fail("服务器错误").reply());
        }
    }

    /** "Api/Module/action..." for an API path, null for an object-store path. */
    static String apiPath(String rawPath) {
        String path = rawPath == null ? "" : rawPath.replaceAll("/+", "/").replaceFirst("^/", "");
        if (path.toLowerCase(Locale.US).startsWith("index.php/")) {
            path = path.substring("index.php/".length());
        }
        return path.toLowerCase(Locale.US).startsWith("api/") ? path : null;
    }

    private HttpListener.Response serveApi(HttpListener.Request request, String apiPath) {
        String[] segments = apiPath.replaceFirst("/$", "").split("/");
        Map<String, String> params = new LinkedHashMap<>();
        for (int i = 3; i + 1 < segments.length; i += 2) {
            params.put(decode(segments[i]), decode(segments[i + 1]));
        }
        parseForm(request.query, params);
        String contentType = request.header("Content-Type");
        if (contentType == null || contentType.toLowerCase(Locale.US).startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(request.body, StandardCharsets.UTF_8), params);
        }
        String key = segments.length < 3 ? "" : (segments[1] + "/" + segments[2]).toLowerCase(Locale.US);
        Handler handler;
        String endpoint;
        ApiReply reply = null;
        synchronized (lock) {
            handler = handlers.get(key);
            endpoint = endpointNames.get(key);
            if (handler != null) {
                try {
                    reply = handler.handle(new ApiCall(this, endpoint, params));
                } catch (ApiReply.Failure failure) {
                    reply = failure.reply();
                }
            }
        }
        if (handler == null) {
            reply = ApiReply.fail("接口不存在").reply();
            log(request.method + " " + apiPath + " -> 404");
            return json(404, reply);
        }
        log(request.method + " " + endpoint + " -> " + reply.status + " " + reply.info);
        if (reply.html != null) {
            return HttpListener.Response.text(200, "text/html; charset=utf-8", reply.html);
        }
        return json(200, reply);
    }

    private HttpListener.Response json(int httpStatus, ApiReply reply) {
        return HttpListener.Response.text(httpStatus, "application/json; charset=utf-8", gson.toJson(reply.envelope()));
    }

    private static void parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = decode(eq < 0 ? pair : pair.substring(0, eq));
            String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
            into.put(name, value);
        }
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return text;
        }
    }
}
