// Stand-in for the app's backend server (not in this repository), in-memory, for tests and the start command: the OSS object store.
package com.dorromex.yiguo.server;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A minimal Aliyun-OSS-like object store, for the app's uploads through the OSS SDK when its
 * endpoint points at this server. Path style /BUCKET/KEY (what the SDK sends to an IP endpoint),
 * and virtual-host style (Host BUCKET.oss-...) with the key as the whole path.
 * PUT stores (signed requests only: an Authorization header is required), GET and HEAD read
 * (public read), DELETE removes. Replies carry ETag and x-oss-request-id as OSS does; errors are
 * OSS error XML. Buckets come into being with their first object. A GET whose path names no stored
 * BUCKET/KEY looks the whole path up as a key in any bucket, as the app's public image URLs
 * (https://img.HOST/KEY) do.
 */
public final class ObjectStore {
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Map<String, StoredObject>> buckets = new ConcurrentHashMap<>();

    /** One stored object. */
    public static final class StoredObject {
        public final String bucket;
        public final String key;
        public final byte[] bytes;
        public final String contentType;
        /** MD5 of the content in upper-case hex, without quotes. */
        public final String etag;
        public final long lastModified;

        StoredObject(String bucket, String key, byte[] bytes, String contentType, long lastModified) {
            this.bucket = bucket;
            this.key = key;
            this.bytes = bytes;
            this.contentType = contentType == null || contentType.isEmpty() ? "application/octet-stream" : contentType;
            this.etag = md5(bytes);
            this.lastModified = lastModified;
        }
    }

    public StoredObject put(String bucket, String key, byte[] bytes, String contentType) {
        StoredObject object = new StoredObject(bucket, key, bytes, contentType, System.currentTimeMillis());
        Map<String, StoredObject> objects = buckets.get(bucket);
        if (objects == null) {
            buckets.putIfAbsent(bucket, Collections.synchronizedMap(new TreeMap<String, StoredObject>()));
            objects = buckets.get(bucket);
        }
        objects.put(key, object);
        return object;
    }

    public StoredObject get(String bucket, String key) {
        Map<String, StoredObject> objects = buckets.get(bucket);
        return objects == null ? null : objects.get(key);
    }

    /** The object under the key in any bucket (public URLs of the app name a key on an image host). */
    public StoredObject find(String key) {
        for (Map<String, StoredObject> objects : buckets.values()) {
            StoredObject object = objects.get(key);
            if (object != null) {
                return object;
            }
        }
        return null;
    }

    /**
     * The object a public URL of the app points at, e.g. https://img.example/yiguo/7/1.jpg names
     * the key yiguo/7/1.jpg; null when no such object was uploaded.
     */
    public StoredObject findByUrl(String url) {
        String key = keyOfUrl(url);
        return key.isEmpty() ? null : find(key);
    }

    public boolean delete(String bucket, String key) {
        Map<String, StoredObject> objects = buckets.get(bucket);
        return objects != null && objects.remove(key) != null;
    }

    public List<String> keys(String bucket) {
        Map<String, StoredObject> objects = buckets.get(bucket);
        if (objects == null) {
            return new ArrayList<>();
        }
        synchronized (objects) {
            return new ArrayList<>(objects.keySet());
        }
    }

    public int size() {
        int n = 0;
        for (Map<String, StoredObject> objects : buckets.values()) {
            n += objects.size();
        }
        return n;
    }

    /** The object key of a URL: its path without the leading "/" and without a query. */
    public static String keyOfUrl(String url) {
        if (url == null) {
            return "";
        }
        String rest = url.trim();
        int scheme = rest.indexOf("://");
        if (scheme >= 0) {
            int slash = rest.indexOf('/', scheme + 3);
            rest = slash < 0 ? "" : rest.substring(slash);
        }
        int query = rest.indexOf('?');
        if (query >= 0) {
            rest = rest.substring(0, query);
        }
        while (rest.startsWith("/")) {
            rest = rest.substring(1);
        }
        return decode(rest);
    }

    HttpListener.Response serve(HttpListener.Request request) {
        String host = request.header("Host");
        String virtualBucket = virtualHostBucket(host);
        String trimmed = request.path.replaceFirst("^/+", "");
        String bucket;
        String key;
        if (virtualBucket != null) {
            bucket = virtualBucket;
            key = decode(trimmed);
        } else {
            int slash = trimmed.indexOf('/');
            bucket = decode(slash < 0 ? trimmed : trimmed.substring(0, slash));
            key = slash < 0 ? "" : decode(trimmed.substring(slash + 1));
        }
        // Any request that names a bucket but no key gets 400 here. In OSS, GET on /BUCKET lists
        // the bucket's objects, and other bucket-level requests are answered too.
        if (bucket.isEmpty() || key.isEmpty()) {
            return error(400, "InvalidObjectName", "Bucket and object key are required", bucket, key);
        }
        switch (request.method) {
            case "PUT":
                // Only the presence of an Authorization header is checked, never the signature.
                // OSS rejects a wrong signature with 403 SignatureDoesNotMatch.
                if (request.header("Authorization") == null) {
                    return error(403, "AccessDenied", "Anonymous access is forbidden for this operation", bucket, key);
                }
                StoredObject stored = put(bucket, key, request.body, request.header("Content-Type"));
                return ok(200, null, new byte[0])
                        .header("ETag", "\"" + stored.etag + "\"")
                        .header("Content-MD5", base64Md5(stored.bytes));
            case "GET":
            case "HEAD":
                StoredObject object = get(bucket, key);
                if (object == null) {
                    object = find(virtualBucket != null ? key : decode(trimmed));
                }
                if (object == null) {
                    return error(404, "NoSuchKey", "The specified key does not exist.", bucket, key);
                }
                // The Range request header is never read, so a ranged GET still gets the whole
                // object with 200. OSS answers a valid Range with 206 and just those bytes.
                return ok(200, object.contentType, object.bytes)
                        .header("ETag", "\"" + object.etag + "\"")
                        .header("Last-Modified", httpDate(object.lastModified))
                        .header("Accept-Ranges", "bytes");
            case "DELETE":
                // Deletion here needs no Authorization header. OSS accepts an anonymous delete
                // only on a public-read-write bucket.
                delete(bucket, key);
                return ok(204, null, new byte[0]);
            default:
                // POST also lands here with 405. OSS accepts POST, which the SDK uses for appends
                // and for starting or completing multipart uploads.
                return error(405, "MethodNotAllowed", "The specified method is not allowed against this resource.", bucket, key);
        }
    }

    /** BUCKET for a Host of the form BUCKET.oss-REGION..., else null (path style). */
    private static String virtualHostBucket(String host) {
        if (host == null) {
            return null;
        }
        String name = host.toLowerCase(Locale.US);
        int colon = name.lastIndexOf(':');
        if (colon > 0 && name.indexOf(']') < colon) {
            name = name.substring(0, colon);
        }
        int dot = name.indexOf('.');
        if (dot <= 0 || !name.startsWith("oss", dot + 1)) {
            return null;
        }
        return name.substring(0, dot);
    }

    private HttpListener.Response ok(int status, String contentType, byte[] body) {
        return new HttpListener.Response(status, contentType, body)
                .header("Server", "AliyunOSS")
                .header("Date", httpDate(System.currentTimeMillis()))
                .header("x-oss-request-id", requestId());
    }

    private HttpListener.Response error(int status, String code, String message, String bucket, String key) {
        String requestId = requestId();
        // HostId carries the bare bucket name here. OSS puts the request's host name there, bucket
        // and endpoint together.
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error>\n"
                + "  <Code>" + code + "</Code>\n"
                + "  <Message>" + message + "</Message>\n"
                + "  <RequestId>" + requestId + "</RequestId>\n"
                + "  <HostId>" + escape(bucket) + "</HostId>\n"
                + "  <Key>" + escape(key) + "</Key>\n"
                + "</Error>\n";
        return new HttpListener.Response(status, "application/xml", xml.getBytes(StandardCharsets.UTF_8))
                .header("Server", "AliyunOSS")
                .header("Date", httpDate(System.currentTimeMillis()))
                .header("x-oss-request-id", requestId);
    }

    private String requestId() {
        byte[] bytes = new byte[12];
        random.nextBytes(bytes);
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02X", b));
        }
        return sb.toString();
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text.replace("+", "%2B"), "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return text;
        }
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static String httpDate(long millis) {
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(new Date(millis));
    }

    private static byte[] md5Bytes(byte[] bytes) {
        try {
            return MessageDigest.getInstance("MD5").digest(bytes);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String md5(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : md5Bytes(bytes)) {
            sb.append(String.format("%02X", b));
        }
        return sb.toString();
    }

    private static String base64Md5(byte[] bytes) {
        return java.util.Base64.getEncoder().encodeToString(md5Bytes(bytes));
    }
}
