/*
 * Sets up Alibaba Cloud OSS clients and runs uploads off the calling thread. createClient builds a
 * client against endpoint() with plain-text access keys and fixed limits, and each OSSOperUtils
 * instance holds one such client. putObjectMethod2 copies the key and path lists, checks that they
 * line up, and queues the put on the shared WORKERS pool, where PutObjectSamples2 does the upload
 * and calls the OssCallBack. Callers that touch views must switch threads themselves, as
 * VisitApplyUploadCallBack does.
 */
package com.dorromex.yiguo.utils.ossoperator;

import android.content.Context;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Uploads files to the app's OSS bucket. The endpoint, bucket and keys below are placeholders
 * (the real ones are not in the repository). When the system property yiguo.backend is set (e.g.
 * http://127.0.0.1:8080), that URL is the endpoint instead, so uploads land in the object store of
 * the replacement backend.
 */
public class OSSOperUtils {
    public static final String ENDPOINT = "https://oss-cn-example.aliyuncs.com";
    public static final String BUCKET = "app-example";
    private static final String ACCESS_KEY_ID = "YOUR_OSS_ACCESS_KEY_ID";
    private static final String ACCESS_KEY_SECRET = "YOUR_OSS_ACCESS_KEY_SECRET";
    /** Set to a base URL to send the uploads there instead of ENDPOINT. */
    public static final String BACKEND_PROPERTY = "yiguo.backend";

    private static final String TAG = "OSSOperUtils";

    /** Puts and deletes block, so they run on these background threads, off the caller's thread. */
    private static final ExecutorService WORKERS = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "oss-upload");
            // Daemon threads do not keep the process alive for an unfinished upload, and all of
            // them are named oss-upload.
            thread.setDaemon(true);
            return thread;
        }
    });

    private final OSS oss;

    private OSSOperUtils(Context context) {
        oss = createClient(context);
    }

    public static OSSOperUtils newInstance(Context context) {
        return new OSSOperUtils(context);
    }

    /** ENDPOINT, or the value of the system property yiguo.backend when that is set. */
    public static String endpoint() {
        String backend = System.getProperty(BACKEND_PROPERTY);
        return backend == null || backend.trim().isEmpty() ? ENDPOINT : backend.trim();
    }

    /** A client for the bucket at endpoint(). */
    @SuppressWarnings("deprecation")
    public static OSS createClient(Context context) {
        OSSCredentialProvider credentials = new OSSPlainTextAKSKCredentialProvider(ACCESS_KEY_ID, ACCESS_KEY_SECRET);
        ClientConfiguration configuration = new ClientConfiguration();
        // Allows 15 s to connect and per socket read, at most five requests at once, and two
        // retries after a failed request.
        configuration.setConnectionTimeout(15 * 1000);
        configuration.setSocketTimeout(15 * 1000);
        configuration.setMaxConcurrentRequest(5);
        configuration.setMaxErrorRetry(2);
        // The application context keeps the client from holding on to a short-lived activity.
        return new OSSClient(context.getApplicationContext(), endpoint(), credentials, configuration);
    }

    /** Runs a blocking OSS task on the upload threads. */
    public static void runInBackground(Runnable task) {
        WORKERS.execute(task);
    }

    /**
     * Puts each local file under the object key of the same index, on a background thread, and
     * then calls back once on that thread: onSuccess after all puts, onFailure at the first failure.
     */
    public void putObjectMethod2(List<String> objectKeys, List<String> localPaths, final OssCallBack callBack) {
        // The lists are copied, so a caller that changes its own lists after the call cannot
        // change what is uploaded.
        final List<String> keys = new ArrayList<>(objectKeys);
        final List<String> paths = new ArrayList<>(localPaths);
        // With three keys and two paths, for example, nothing is uploaded and onFailure is called.
        if (paths.size() < keys.size()) {
            Log.e(TAG, "fewer files than object keys: " + paths.size() + " < " + keys.size());
            // Even this failure is reported from an upload thread, so the callback always runs off
            // the caller's thread.
            runInBackground(new Runnable() {
                @Override
                public void run() {
                    callBack.onFailure();
                }
            });
            return;
        }
        runInBackground(new Runnable() {
            @Override
            public void run() {
                new PutObjectSamples2(oss, BUCKET, keys, paths).putObjectFromLocalFile(callBack);
            }
        });
    }
}
