/*
 * Callback pair reporting whether a batch upload failed or succeeded.
 */
package com.dorromex.yiguo.utils.eventBus;

/**
 * OSS回调
 */
public interface OssCallBack2 {
    void onFailure();

    void onSuccess();
}
