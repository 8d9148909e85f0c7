/*
 * Callback pair reporting whether a batch upload failed or succeeded.
 */
package com.dorromex.yiguo.utils.ossoperator;

/**
 * OSS回调
 */
public interface OssCallBack {
    void onFailure();

    void onSuccess();
}
