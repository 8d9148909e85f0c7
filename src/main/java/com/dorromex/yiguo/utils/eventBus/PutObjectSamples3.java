/*
 * Uploads local files to an OSS bucket one after another and reports the outcome once through an
 * OssCallBack2. Object keys and file paths are paired by list index. The first client or service
 * exception stops the loop and calls onFailure, while onSuccess runs only after every pair has
 * been put.
 */
package com.dorromex.yiguo.utils.eventBus;

import android.util.Log;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.util.List;

public class PutObjectSamples3 {
    private OSS oss;
    private String testBucket;
    private List<String> uploadFilePath;
    private List<String> testObject;

    public PutObjectSamples3(OSS oss, String testBucket, List<String> testObject, List<String> uploadFilePath) {
        this.oss = oss;
        this.testBucket = testBucket;
        this.testObject = testObject;
        this.uploadFilePath = uploadFilePath;
    }

    public void putObjectFromLocalFile(OssCallBack2 mOssCallBack) {
        try {
            // testObject sets the count, so uploadFilePath needs at least as many entries; a
            // shorter list throws an IndexOutOfBoundsException that neither catch handles.
            for (int i = 0; i < testObject.size(); i++) {
                PutObjectRequest put = new PutObjectRequest(testBucket, testObject.get(i), uploadFilePath.get(i));
                PutObjectResult result = oss.putObject(put);
                Log.e("PutObjectSamples2", "oss++" + "UploadSuccess" + result);
            }
            // An empty key list sends no request and still reports success.
            mOssCallBack.onSuccess();
        } catch (ClientException e) {
            mOssCallBack.onFailure();
            // 本地异常如网络异常等
            e.printStackTrace();
            Log.e("PutObjectSamples2", "oss++" + e.getMessage());
        } catch (ServiceException e) {
            // Service-side errors report failure without logging.
            mOssCallBack.onFailure();
        }
    }
}
