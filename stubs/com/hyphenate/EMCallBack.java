// Stand-in for the Hyphenate (Easemob) chat SDK 3.x callback (the SDK needs native libraries and a chat server that can't be had).
package com.hyphenate;

/**
 * Result of login, logout, send and download.
 */
public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
