/*
 * It has two methods, so unlike DialogCallBack it cannot be given as a lambda; both must be
 * implemented.
 */
package com.dorromex.yiguo.utils;

/**
 * Answer of a two-way dialog such as the unlock dialog: onConfirm for the first choice (the free
 * one), cancel for the second (the paid one).
 */
public interface DialogCallBack2 {
    void onConfirm();

    void cancel();
}
