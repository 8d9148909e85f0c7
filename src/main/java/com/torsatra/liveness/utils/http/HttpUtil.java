/*
 * Sends HTTP or HTTPS POST and GET requests and turns each JSON reply into an HttpResult with the
 * code and message taken from its errcode and errmsg fields. The public sendPost,
 * sendPostWithTimeout and sendGet methods log the request and pick a private worker by whether the
 * URL starts with "https". Each worker opens its own connection, reads the whole response body and
 * URL-decodes it before parsing. Any failure along the way becomes code "8999". The only shared
 * state is the static default timeout, which all workers use except the two WithTimeout variants.
 */
package com.torsatra.liveness.utils.http;

import com.alibaba.fastjson.JSONObject;
import com.torsatra.liveness.utils.LogUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

/**
 * Has only static members, so callers never build an instance. Nothing but the timeout field
 * outlives a call, since every request opens and drops its own connection.
 */
public final class HttpUtil {

    /**
     * Default in milliseconds, applied to both the connect and the read timeout by postHttp,
     * postHttps, getHttp and getHttps. The WithTimeout workers take a parameter of the same name
     * that hides this field, so per-call timeouts never change it.
     */
    private static int timeoutMillis = 9000; // SDK请求超时时间 单位毫秒

    /**
     * POST发送HTTP请求.
     *
     * @param request_method 请求地址
     * @param request_body   请求体
     * @return 返回结果
     */
    private static HttpResult postHttp(String request_method, String request_body) {
        // Posts a form-encoded UTF-8 body over a plain HttpURLConnection. It always returns a new
        // HttpResult, never null, so sendPost can read res.code without a null check.
        URL url = null;
        HttpURLConnection connection = null;
        OutputStream out = null;
        BufferedReader in = null;

        HttpResult res = new HttpResult();

        try {
            url = new URL(request_method);
            connection = (HttpURLConnection) url.openConnection();

            connection.setRequestMethod("POST");
            //连接超时设置
            connection.setConnectTimeout(timeoutMillis);
            connection.setReadTimeout(timeoutMillis);
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setUseCaches(false);
            // Redirects are not followed, so a 3xx reply is not 200 and goes down the error-stream
            // branch below with its own status code.
            connection.setInstanceFollowRedirects(false);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");

            // The body must be fully written and the stream closed before getResponseCode. With
            // setDoOutput(true) the request is only completed once the status is asked for.
            out = connection.getOutputStream();
            //往服务器发送请求体
            out.write(request_body.getBytes("UTF-8"));
            out.flush();
            out.close();

            String sRsp = "";
            // Sends the request if it has not gone yet and blocks until the status line arrives,
            // bounded by the read timeout. A timeout or connect failure throws here and ends in
            // the "8999" catch.
            int code = connection.getResponseCode();
            String msg = "HTTP-STATUS-CODE:" + code;
            LogUtils.e(msg);

            // Only exactly 200 reads the normal stream. Any other code, including other 2xx codes
            // such as 201, reads the error stream instead, so callers still get the server's JSON
            // error body.
            if (code == 200) {
                in = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
                sRsp = "";
                String line = "";
                // readLine drops line terminators, so a multi-line body is joined into one line
                // with no separators. JSON parsing tolerates this, but a newline inside a string
                // value would be lost.
                while ((line = in.readLine()) != null) {
                    sRsp = sRsp + line;
                }
                in.close();
            }

            if (code != 200) {
                in = new BufferedReader(new InputStreamReader(connection.getErrorStream(), "UTF-8"));
                sRsp = "";
                String line = "";
                while ((line = in.readLine()) != null) {
                    sRsp = sRsp + line;
                }
                in.close();
            }

            // The whole body is URL-decoded, so a '+' in the JSON becomes a space and "%41"
            // becomes "A". A '%' that is not followed by two hex digits throws
            // IllegalArgumentException and ends in the "8999" result.
            String message = URLDecoder.decode(sRsp, "UTF-8");

            msg = "HTTP-RSP-MSG:" + message;
            LogUtils.e(msg);

            res.parseJson(message);

            // If parseJson leaves res.json null or the text is not JSON, the getString calls throw
            // and the catch overwrites code and message. If the fields are simply absent, code and
            // message are set to null.
            JSONObject json = res.json;
            res.code = json.getString("errcode");
            res.message = json.getString("errmsg");

        } catch (Exception e) {
            e.printStackTrace();

            // Any exception, whether from the URL, I/O, decoding or parsing, collapses into this
            // one code and the message "通讯异常". Callers cannot tell the cause apart except from the
            // printed stack trace.
            res.code = "8999";
            res.message = "通讯异常";

        } finally {
            // Covers an exception thrown between getOutputStream and the explicit close. Closing
            // an already closed stream here has its errors swallowed so the finally never hides
            // the result.
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                }
            }

            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                }
            }
        }
        return res;
    }

    /**
     * POST发送HTTPS请求.
     *
     * @param request_method 请求地址
     * @param request_body   请求体
     * @return 返回结果
     */
    private static HttpResult postHttps(String request_method, String request_body) {
        // Same flow as postHttp, but with an HttpsURLConnection cast. It is only reached through
        // dispatchers that checked for a lowercase "https" prefix. If the URL opened a non-HTTPS
        // connection, the cast would throw ClassCastException and the result would be "8999".
        URL url = null;
        HttpsURLConnection connection = null;

        OutputStream out = null;
        BufferedReader in = null;

        HttpResult res = new HttpResult();

        try {
            url = new URL(request_method);
            connection = (HttpsURLConnection) url.openConnection();

            connection.setRequestMethod("POST");
            //连接超时设置
            connection.setConnectTimeout(timeoutMillis);
            connection.setReadTimeout(timeoutMillis);
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setUseCaches(false);
            connection.setInstanceFollowRedirects(false);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");

            out = connection.getOutputStream();
            //往服务器发送请求体
            out.write(request_body.getBytes("UTF-8"));
            out.flush();
            out.close();

            String sRsp = "";
            int code = connection.getResponseCode();
            String msg = "HTTP-STATUS-CODE:" + code;
            LogUtils.e(msg);

            if (code == 200) {
                in = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
                sRsp = "";
                String line = "";
                while ((line = in.readLine()) != null) {
                    sRsp = sRsp + line;
                }
                in.close();
            }

            if (code != 200) {
                in = new BufferedReader(new InputStreamReader(connection.getErrorStream(), "UTF-8"));
                sRsp = "";
                String line = "";
                while ((line = in.readLine()) != null) {
                    sRsp = sRsp + line;
                }
                in.close();
            }

            String message = URLDecoder.decode(sRsp, "UTF-8");

            msg = "HTTP-RSP-MSG:" + message;
            LogUtils.e(msg);

            res.parseJson(message);

            JSONObject json = res.json;
            res.code = json.getString("errcode");
            res.message = json.getString("errmsg");

        } catch (Exception e) {
            e.printStackTrace();

            res.code = "8999";
            res.message = "通讯异常";

        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                }
            }

            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                }
            }
        }
        return res;
    }

    /*
     * 获取请求流水号
     */
    public static String generateRequestId() {
        //1.获取八位随机数
        int random = (int) ((Math.random() * 9 + 1) * 10000000);
        //2.获取当前时间（4-2-2 2-2-2 3）
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        // The random part is in [1,10) × 10000000, truncated to an int from 10000000 to 99999999,
        // so it always has eight digits. Appended to the 17-digit timestamp, the ID is always 25
        // characters long.
        String dateTime = sdf.format(new Date());
        return dateTime + random;
    }

    /**
     * Returns the MD5 digest as 32 uppercase hex characters. It returns "" for null input or when
     * MD5 is unavailable, so callers cannot tell those two cases from each other by the result.
     */
    public static String md5(String content) {
        if (content == null) {
            return "";
        }
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // getBytes() uses the platform default charset, unlike the request bodies, which are
            // encoded as UTF-8. Non-ASCII input can therefore hash differently on devices with
            // other defaults.
            byte[] array = md.digest(content.getBytes());
            String ret = "";
            for (byte ar : array) {
                // Masking with 255 turns the signed byte into 0–255, so byte -1 gives "ff" rather
                // than a negative hex string. A single digit such as 10 → "a" is padded to "0a",
                // keeping two characters per byte.
                String tmp = Integer.toHexString(ar & 255);
                if (tmp.length() == 1) {
                    tmp = "0" + tmp;
                }
                ret = ret + tmp;
            }
            return ret.toUpperCase();
        } catch (NoSuchAlgorithmException ex) {
            ex.printStackTrace();
            return "";
        }
    }

    /**
     * 发送Http请求
     *
     * @param request_body   请求体
     * @param request_method 请求地址
     * @return 返回结果
     */
    public static HttpResult sendPost(String request_body, String request_method) {

        // Note the argument order: body first, then URL, which is the reverse of the private
        // workers. The URL and the full request body are both logged at error level before
        // sending.
        String msg = "";
        HttpResult res;

        msg = "HTTP-MSG-URL:" + request_method;
        LogUtils.e(msg);

        msg = "HTTP-MSG-REQUEST:" + request_body;
        LogUtils.e(msg);

        if (request_method.startsWith("https")) {
            res = HttpUtil.postHttps(request_method, request_body);
        } else {
            res = HttpUtil.postHttp(request_method, request_body);
        }

        msg = "HTTP-MSG-RESPONSE:" + res.code + " : " + res.message;
        LogUtils.e(msg);

        return res;
    }

    /**
     * 发送Http请求(带时间设置)
     *
     * @param request_body   请求体
     * @param request_method 请求地址
     * @param timeout        连接超时时间 单位毫秒
     * @return 返回结果
     */
    public static HttpResult sendPostWithTimeout(String request_body, String request_method, int timeout) {

        // Like sendPost, but the given timeout replaces the 9000 ms default for both connect and
        // read on this call only. A value of 0 means no timeout on HttpURLConnection. A negative
        // value makes the setter throw, which the worker reports as "8999".
        String msg = "";
        HttpResult res;

        msg = "HTTP-MSG-URL:" + request_method;
        LogUtils.e(msg);

        msg = "HTTP-MSG-REQUEST:" + request_body;
        LogUtils.e(msg);

        // Same case-sensitive prefix dispatch as sendPost, routed to the workers that take the
        // timeout argument.
        if (request_method.startsWith("https")) {
            res = HttpUtil.postHttpsWithTimeout(request_method, request_body, timeout);
        } else {
            res = HttpUtil.postHttpWithTimeout(request_method, request_body, timeout);
        }

        msg = "HTTP-MSG-RESPONSE:" + res.code + " : " + res.message;
        LogUtils.e(msg);

        return res;
    }

    //发送Get
    private static HttpResult getHttp(String request_method, Map<String, String> request_header) {
        //计算Url
        URL url = null;
        // GET counterpart of postHttp. It writes no body, so getResponseCode below is what opens
        // the connection and sends the request.
        HttpURLConnection connection = null;

        BufferedReader in = null;

        HttpResult res = new HttpResult();
        try {
            url = new URL(request_method);
            connection = (HttpURLConnection) url.openConnection();

            connection.setRequestMethod("GET");

            connection.setConnectTimeout(timeoutMillis);
            connection.setReadTimeout(timeoutMillis);

            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");

            // Caller headers are set after Content-Type, so a map entry named "Content-Type"
            // replaces the default value. A null map is allowed and simply adds nothing.
            if (request_header != null) {
                Iterator it = request_header.keySet().iterator();
                while (it.hasNext()) {
                    String key = (String) it.next();
                    connection.setRequestProperty(key, request_header.get(key));
                }
            }

            String sRsp = "";
            // Same status handling as the POST workers: only 200 reads the input stream, and the
            // body is decoded and parsed the same way.
            int code = connection.getResponseCode();
            String msg = "HTTP-STATUS-CODE:" + code;
            LogUtils.e(msg);

            if (code == 200) {
                in = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
                sRsp = "";
                String line = "";
                while ((line = in.readLine()) != null) {
                    sRsp = sRsp + line;
                }
                in.close();
            }

            if (code != 200) {
                in = new BufferedReader(new InputStreamReader(connection.getErrorStream(), "UTF-8"));
                sRsp = "";
                String line = "";
                while ((line = in.readLine()) != null) {
                    sRsp = sRsp + line;
                }
                in.close();
            }

            String message = URLDecoder.decode(sRsp, "UTF-8");

            msg = "HTTP-RSP-MSG:" + message;
            LogUtils.e(msg);

            res.parseJson(message);

            JSONObject json = res.json;
            res.code = json.getString("errcode");
            res.message = json.getString("errmsg");

        } catch (Exception e) {
            e.printStackTrace();

            res.code = "8999";
            res.message = "通讯异常";

        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                }
            }
        }
        return res;
    }

    //发送Get
    private static HttpResult getHttps(String request_method, Map<String, String> request_header) {
        //计算Url
        URL url = null;
        // HTTPS GET worker. Besides the shared flow, it logs every header name and value before
        // setting it.
        HttpsURLConnection connection = null;

        BufferedReader in = null;

        HttpResult res = new HttpResult();
        try {
            url = new URL(request_method);
            connection = (HttpsURLConnection) url.openConnection();

            connection.setRequestMethod("GET");

            connection.setConnectTimeout(timeoutMillis);
            connection.setReadTimeout(timeoutMillis);

            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");

            if (request_header != null) {
                Iterator it = request_header.keySet().iterator();
                while (it.hasNext()) {
                    String key = (String) it.next();
                    // Header values, which may include tokens, are written to the error log here,
                    // unlike in getHttp.
                    LogUtils.e("doGetHttps: " + key + " : " + request_header.get(key));
                    connection.setRequestProperty(key, request_header.get(key));
                }
            }

            String sRsp = "";
            int code = connection.getResponseCode();
            String msg = "HTTP-STATUS-CODE:" + code;
            LogUtils.e(msg);

            if (code == 200) {
                in = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
                sRsp = "";
                String line = "";
                while ((line = in.readLine()) != null) {
                    sRsp = sRsp + line;
                }
                in.close();
            }

            if (code != 200) {
                in = new BufferedReader(new InputStreamReader(connection.getErrorStream(), "UTF-8"));
                sRsp = "";
                String line = "";
                while ((line = in.readLine()) != null) {
                    sRsp = sRsp + line;
                }
                in.close();
            }

            String message = URLDecoder.decode(sRsp, "UTF-8");

            msg = "HTTP-RSP-MSG:" + message;
            LogUtils.e(msg);

            res.parseJson(message);

            JSONObject json = res.json;
            res.code = json.getString("errcode");
            res.message = json.getString("errmsg");

        } catch (Exception e) {
            e.printStackTrace();

            res.code = "8999";
            res.message = "通讯异常";

        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                }
            }
        }

        return res;
    }

    //Get [Http / Https]
    public static HttpResult sendGet(Map<String, String> request_header, String request_method) {

        // Argument order is the header map first, then the URL. Unlike the POST dispatchers, only
        // the URL is logged up front, since there is no body.
        String msg = "";
        HttpResult res;

        msg = "HTTP-MSG-URL:" + request_method;
        LogUtils.e(msg);

        // A lowercase "https" prefix selects the HttpsURLConnection worker. Anything else,
        // including an uppercase scheme, goes through getHttp.
        if (request_method.startsWith("https")) {
            res = HttpUtil.getHttps(request_method, request_header);
        } else {
            res = HttpUtil.getHttp(request_method, request_header);
        }

        msg = "HTTP-MSG-RESPONSE:" + res.code + " : " + res.message;
        LogUtils.e(msg);

        return res;
    }

    /**
     * POST发送HTTP请求.带连接超时时间
     *
     * @param request_method 请求地址
     * @param request_body   请求体
     * @param timeoutMillis: 请求超时时间
     * @return 返回结果
     */
    private static HttpResult postHttpWithTimeout(String request_method, String request_body, int timeoutMillis) {
        // Identical to postHttp except that the timeout parameter, not the static field, sets both
        // connect and read limits.
        URL url = null;
        HttpURLConnection connection = null;

        OutputStream out = null;
        BufferedReader in = null;

        HttpResult res = new HttpResult();

        try {
            url = new URL(request_method);
            connection = (HttpURLConnection) url.openConnection();

            connection.setRequestMethod("POST");
            //连接超时设置
            connection.setConnectTimeout(timeoutMillis);
            // The read limit applies to each blocking read, not to the whole exchange. A slow body
            // that keeps sending data within each interval can take longer than timeoutMillis in
            // total.
            connection.setReadTimeout(timeoutMillis);
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setUseCaches(false);
            connection.setInstanceFollowRedirects(false);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");

            out = connection.getOutputStream();
            //往服务器发送请求体
            out.write(request_body.getBytes("UTF-8"));
            out.flush();
            out.close();

            String sRsp = "";
            int code = connection.getResponseCode();
            String msg = "HTTP-STATUS-CODE:" + code;
            LogUtils.e(msg);

            if (code == 200) {
                in = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
                sRsp = "";
                String line = "";
                while ((line = in.readLine()) != null) {
                    sRsp = sRsp + line;
                }
                in.close();
            }

            if (code != 200) {
                in = new BufferedReader(new InputStreamReader(connection.getErrorStream(), "UTF-8"));
                sRsp = "";
                String line = "";
                while ((line = in.readLine()) != null) {
                    sRsp = sRsp + line;
                }
                in.close();
            }

            String message = URLDecoder.decode(sRsp, "UTF-8");

            msg = "HTTP-RSP-MSG:" + message;
            LogUtils.e(msg);

            res.parseJson(message);

            JSONObject json = res.json;
            res.code = json.getString("errcode");
            res.message = json.getString("errmsg");

        } catch (Exception e) {
            e.printStackTrace();

            res.code = "8999";
            res.message = "通讯异常";

        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                }
            }

            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                }
            }
        }

        return res;
    }

    /**
     * POST发送HTTPS请求.带连接超时时间
     *
     * @param request_method 请求地址
     * @param request_body   请求体
     * @param timeoutMillis: 请求超时时间
     * @return 返回结果
     */
    private static HttpResult postHttpsWithTimeout(String request_method, String request_body, int timeoutMillis) {
        // Identical to postHttps except for the per-call timeout parameter. It relies on
        // sendPostWithTimeout having checked the "https" prefix before the cast.
        URL url = null;
        HttpsURLConnection connection = null;

        OutputStream out = null;
        BufferedReader in = null;

        HttpResult res = new HttpResult();

        try {
            url = new URL(request_method);
            connection = (HttpsURLConnection) url.openConnection();

            connection.setRequestMethod("POST");
            //连接超时设置
            connection.setConnectTimeout(timeoutMillis);
            connection.setReadTimeout(timeoutMillis);
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setUseCaches(false);
            connection.setInstanceFollowRedirects(false);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");

            out = connection.getOutputStream();
            //往服务器发送请求体
            out.write(request_body.getBytes("UTF-8"));
            out.flush();
            out.close();

            String sRsp = "";
            int code = connection.getResponseCode();
            String msg = "HTTP-STATUS-CODE:" + code;
            LogUtils.e(msg);

            if (code == 200) {
                in = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
                sRsp = "";
                String line = "";
                while ((line = in.readLine()) != null) {
                    sRsp = sRsp + line;
                }
                in.close();
            }

            if (code != 200) {
                in = new BufferedReader(new InputStreamReader(connection.getErrorStream(), "UTF-8"));
                sRsp = "";
                String line = "";
                while ((line = in.readLine()) != null) {
                    sRsp = sRsp + line;
                }
                in.close();
            }

            String message = URLDecoder.decode(sRsp, "UTF-8");

            msg = "HTTP-RSP-MSG:" + message;
            LogUtils.e(msg);

            res.parseJson(message);

            JSONObject json = res.json;
            res.code = json.getString("errcode");
            res.message = json.getString("errmsg");

        } catch (Exception e) {
            e.printStackTrace();

            res.code = "8999";
            res.message = "通讯异常";

        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                }
            }

            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                }
            }
        }

        // As in every worker, the result carries either the server's errcode and errmsg or the
        // fixed "8999" pair, never a bare null result object.
        return res;
    }
}
