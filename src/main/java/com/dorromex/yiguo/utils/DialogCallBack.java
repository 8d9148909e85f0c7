/*
 * It has one method only, so callers can pass a lambda or a method reference.
 */
package com.dorromex.yiguo.utils;

/**
 * Answer of a confirm dialog: called when the user confirms.
 */
public interface DialogCallBack {
    void onConfirm();
}
