// Stand-in for the Hyphenate (Easemob) chat SDK 3.x exception (the SDK needs native libraries and a chat server that can't be had).
package com.hyphenate.exceptions;

public class HyphenateException extends Exception {
    private final int errorCode;

    public HyphenateException(int errorCode, String description) {
        super(description);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
