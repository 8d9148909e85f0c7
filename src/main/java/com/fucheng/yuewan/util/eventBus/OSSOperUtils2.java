/*
 * Wraps one client built by OSSOperUtils.createClient and runs every network call through
 * OSSOperUtils.runInBackground, so no method here blocks its caller. Uploads go through
 * PutObjectSamples3, which reports to an OssCallBack2; deletes only log their failures. objectKey
 * turns whatever the caller holds back into the bucket's object key.
 */
package com.fucheng.yuewan.util.eventBus;

import android.content.Context;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.DeleteObjectRequest;
import com.dorromex.yiguo.utils.eventBus.OssCallBack2;
import com.dorromex.yiguo.utils.eventBus.PutObjectSamples3;
import com.dorromex.yiguo.utils.ossoperator.OSSOperUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Uploads and deletes files in the app's OSS bucket for the publishing and verification screens;
 * the client (endpoint, bucket, credentials, the yiguo.backend redirect) is the one of OSSOperUtils.
 */
public class OSSOperUtils2 {
    private static final String TAG = "OSSOperUtils2";

    private final OSS oss;

    private OSSOperUtils2(Context context) {
        oss = OSSOperUtils.createClient(context);
    }

    public static OSSOperUtils2 newInstance(Context context) {
        return new OSSOperUtils2(context);
    }

    /**
     * Puts each local file under the object key of the same index, on a background thread, and
     * then calls back once on that thread: onSuccess after all puts, onFailure at the first failure.
     */
    public void putObjectMethod2(List<String> objectKeys, List<String> localPaths, final OssCallBack2 callBack) {
        // The lists are copied before the background run, so later changes by the caller don't
        // reach the upload.
        final List<String> keys = new ArrayList<>(objectKeys);
        final List<String> paths = new ArrayList<>(localPaths);
        // Each key needs a path at its index; with fewer paths nothing is uploaded.
        if (paths.size() < keys.size()) {
            Log.e(TAG, "fewer files than object keys: " + paths.size() + " < " + keys.size());
            // The failure is reported from the background too, so callers get it on the same kind
            // of thread as a normal result.
            OSSOperUtils.runInBackground(new Runnable() {
                @Override
                public void run() {
                    callBack.onFailure();
                }
            });
            return;
        }
        OSSOperUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                new PutObjectSamples3(oss, OSSOperUtils.BUCKET, keys, paths).putObjectFromLocalFile(callBack);
            }
        });
    }

    /**
     * Deletes an uploaded file in the background. Callers pass the public URL they built from the
     * object key (https://img.host/KEY) or the key itself; an empty value does nothing.
     */
    public void del(String url) {
        final String key = objectKey(url);
        // A null, blank or path-less URL yields an empty key, and nothing is deleted.
        if (key.isEmpty()) {
            return;
        }
        OSSOperUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    oss.deleteObject(new DeleteObjectRequest(OSSOperUtils.BUCKET, key));
                } catch (ClientException e) {
                    // Failures are only logged; the caller hears nothing either way.
                    Log.e(TAG, "delete " + key + " failed: " + e.getMessage());
                } catch (ServiceException e) {
                    Log.e(TAG, "delete " + key + " failed: " + e.getErrorCode() + " " + e.getRawMessage());
                }
            }
        });
    }

    /** The object key of a public URL: its path without the leading "/" and without a query. */
    static String objectKey(String url) {
        if (url == null) {
            return "";
        }
        String key = url.trim();
        int scheme = key.indexOf("://");
        if (scheme >= 0) {
            int slash = key.indexOf('/', scheme + 3);
            key = slash < 0 ? "" : key.substring(slash);
        }
        int query = key.indexOf('?');
        if (query >= 0) {
            key = key.substring(0, query);
        }
        // A bare key such as /dir/p.jpg skips the scheme step and loses only its leading slashes.
        while (key.startsWith("/")) {
            key = key.substring(1);
        }
        return key;
    }
}
