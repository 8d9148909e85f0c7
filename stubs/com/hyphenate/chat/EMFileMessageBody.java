// Stand-in for the Hyphenate (Easemob) chat SDK 3.x attachment body (the SDK needs native libraries and a chat server that can't be had).
package com.hyphenate.chat;

import java.io.File;

/**
 * Only the local file exists here.
 */
public abstract class EMFileMessageBody extends EMMessageBody {
    private final String localUrl;
    private final String fileName;

    protected EMFileMessageBody(File localFile) {
        localUrl = localFile == null ? "" : localFile.getAbsolutePath();
        fileName = localFile == null ? "" : localFile.getName();
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public String getFileName() {
        return fileName;
    }
}
