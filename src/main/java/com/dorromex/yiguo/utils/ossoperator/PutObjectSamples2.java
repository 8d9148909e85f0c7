/*
 * Uploads local files to an OSS bucket one by one, pairing object keys with file paths by index,
 * and notifies an OssCallBack once at the end. Each successful put logs the returned ETag and
 * request id. The first client exception (local, such as network) or service exception stops the
 * remaining uploads, calls onFailure and logs the error details.
 */
package com.dorromex.yiguo.utils.ossoperator;

import android.util.Log;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.util.List;

public class PutObjectSamples2 {
    private OSS oss;
    private String testBucket;
    private List<String> uploadFilePath;
    private List<String> testObject;

    public PutObjectSamples2(OSS oss, String testBucket, List<String> testObject, List<String> uploadFilePath) {
        this.oss = oss;
        this.testBucket = testBucket;
        this.testObject = testObject;
        this.uploadFilePath = uploadFilePath;
    }

    public void putObjectFromLocalFile(OssCallBack mOssCallBack) {
        try {
            // Keys drive the loop, so the path list must be at least as long as the key list or an
            // uncaught IndexOutOfBoundsException escapes.
            for (int i = 0; i < testObject.size(); i++) {
                // 构造上传请求
                PutObjectRequest put = new PutObjectRequest(testBucket, testObject.get(i), uploadFilePath.get(i));
                PutObjectResult result = oss.putObject(put);
                Log.e("", "oss++" + result.getETag());
                Log.e("", "oss++" + result.getRequestId());
            }
            // The callback fires before the success log line; an empty key list reaches here with
            // no request sent.
            mOssCallBack.onSuccess();
            Log.e("", "oss++" + "UploadSuccess");
        } catch (ClientException e) {
            mOssCallBack.onFailure();
            // 本地异常如网络异常等
            e.printStackTrace();
            Log.e("", "oss++" + e.getMessage());
        } catch (ServiceException e) {
            // Failure is reported first, then the server's request id, error code, host id and raw
            // response message are logged.
            mOssCallBack.onFailure();
            // 服务异常
            Log.e("", "oss++" + e.getRequestId());
            Log.e("", "oss++" + e.getErrorCode());
            Log.e("", "oss++" + e.getHostId());
            Log.e("", "oss++" + e.getRawMessage());
        }
    }
}
