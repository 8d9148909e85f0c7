// Stand-in for OkGo's storage failure (com.lzy.okgo is not served).
package com.lzy.okgo.exception;

public class StorageException extends Exception {
    public StorageException(String message) {
        super(message);
    }
}
